package org.zenbetro.app.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

/** The Réglages tab: display, reading plan, reminder, backup file and sync. */
@Composable
internal fun Settings(viewModel: MainViewModel, appState: AppUiState, settings: StudySettings) {
    val context = LocalContext.current
    val message by viewModel.syncMessage.collectAsState()
    val busy by viewModel.syncBusy.collectAsState()
    val email by viewModel.accountEmail.collectAsState()
    val code by viewModel.pairCode.collectAsState()
    val importing = remember { mutableStateOf<String?>(null) }
    val fetching = remember { mutableStateOf(false) }
    val exporter = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let { viewModel.exportLocal { text -> context.contentResolver.openOutputStream(uri)?.use { it.write(text.toByteArray()) } } }
    }
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { importing.value = context.contentResolver.openInputStream(it)?.use { input -> input.readBytes().decodeToString() } }
    }
    val notifications = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(vertical = 12.dp)) {
        item {
            Heading("Affichage", "العرض")
            Actions {
                listOf("system" to t("Système", "النظام"), "light" to t("Clair", "فاتح"), "dark" to t("Sombre", "داكن")).forEach { (mode, label) ->
                    Action(if (appState.themeMode == mode) "✓ $label" else label) { viewModel.setThemeMode(mode) }
                }
            }
            Action(t("Langue : français → العربية", "اللغة: العربية ← Français")) { viewModel.updateStudy(ToggleLanguage) }
            Actions {
                Action("A−", settings.fontSize > 18f) { viewModel.updateStudy { it.copy(fontSize = (it.fontSize - 2f).coerceIn(18f, 40f)) } }
                Text(t("Texte arabe : ${settings.fontSize.toInt()}", "الخط العربي: ${settings.fontSize.toInt()}"), Modifier.align(Alignment.CenterVertically))
                Action("A+", settings.fontSize < 40f) { viewModel.updateStudy { it.copy(fontSize = (it.fontSize + 2f).coerceIn(18f, 40f)) } }
            }
        }
        item {
            Heading("Programme", "البرنامج")
            Actions {
                Action("−", settings.dailyPages > 1) { viewModel.updateStudy { it.copy(dailyPages = (it.dailyPages - 1).coerceIn(1, 30)) } }
                Text(t("Pages par jour : ${settings.dailyPages}", "صفحات يومياً: ${settings.dailyPages}"), Modifier.align(Alignment.CenterVertically))
                Action("+", settings.dailyPages < 30) { viewModel.updateStudy { it.copy(dailyPages = (it.dailyPages + 1).coerceIn(1, 30)) } }
            }
            SwitchRow(settings.wifiOnly, { on -> viewModel.updateStudy { it.copy(wifiOnly = on) } }) {
                Text(t("Télécharger en Wi-Fi uniquement", "التنزيل عبر واي فاي فقط"))
            }
            Text(if (settings.reminderHour in 0..23) t("Rappel quotidien : ${settings.reminderHour} h", "التذكير اليومي: ${settings.reminderHour}") else t("Rappel quotidien : désactivé", "التذكير اليومي: متوقف"))
            Actions {
                listOf(5, 7, 9, 13, 18, 21).forEach { hour ->
                    Action("$hour h") {
                        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            notifications.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        viewModel.setReminder(hour)
                    }
                }
                Action(t("Désactiver", "إيقاف"), settings.reminderHour in 0..23) { viewModel.setReminder(-1) }
            }
        }
        item {
            Heading("Sauvegarde", "النسخ الاحتياطي")
            Actions {
                Action(t("Exporter", "تصدير")) { exporter.launch("zenbetro.json") }
                Action(t("Importer", "استيراد")) { importer.launch(arrayOf("application/json", "text/plain")) }
            }
        }
        item {
            Heading("Synchronisation", "المزامنة")
            if (email.isNotEmpty()) {
                Text(t("Compte : $email", "الحساب: $email"))
                Actions {
                    Action(t("Envoyer", "إرسال"), !busy) { viewModel.sync(false) }
                    TextButton({ fetching.value = true }, enabled = !busy, content = ComposableSingletonsZenbeTroAppKt24.`lambda-30`)
                    Action(t("Déconnecter", "قطع الاتصال"), !busy) { viewModel.disconnect() }
                }
            } else {
                Action(t("Connecter un compte", "ربط حساب"), !busy) {
                    viewModel.connect { url -> runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } }
                }
                if (code.isNotEmpty()) Text(t("Code : $code", "الرمز: $code"))
            }
            if (busy) LinearProgressIndicator()
            if (message.isNotEmpty()) Text(message)
        }
    }
    importing.value?.let { raw ->
        AlertDialog(
            onDismissRequest = { importing.value = null },
            title = ComposableSingletonsZenbeTroAppKt21.`lambda-28`,
            text = ComposableSingletonsZenbeTroAppKt22.`lambda-29`,
            confirmButton = { TextButton({ importing.value = null; viewModel.importLocal(raw) }, content = ImportButtonLabel) },
            dismissButton = { TextButton({ importing.value = null }, content = ComposableSingletonsZenbeTroAppKt20.`lambda-27`) },
        )
    }
    if (fetching.value) {
        AlertDialog(
            onDismissRequest = { fetching.value = false },
            title = ComposableSingletonsZenbeTroAppKt26.`lambda-32`,
            text = ComposableSingletonsZenbeTroAppKt27.`lambda-33`,
            confirmButton = { TextButton({ fetching.value = false; viewModel.sync(true) }, content = ComposableSingletonsZenbeTroAppKt24.`lambda-30`) },
            dismissButton = { TextButton({ fetching.value = false }, content = ComposableSingletonsZenbeTroAppKt25.`lambda-31`) },
        )
    }
}
