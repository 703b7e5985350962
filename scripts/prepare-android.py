#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven puts no AAR on a class path, so this unzips each AAR's classes.jar (and libs/*.jar) into
target/classes (main scope) or target/test-classes (test only), makes the R classes and the
resources apk with Debian's aapt from src/main/res and the AARs' res, writes Robolectric's
test_config.properties, and writes the generated catalog files from the npm packages.
"""
import glob, os, re, shutil, subprocess, zipfile

T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))

if not os.path.exists("src/main/assets/catalog/verses.json"):
    if not os.path.isdir("node_modules"):
        subprocess.run(["npm", "ci", "--no-audit", "--no-fund"], check=True)
    subprocess.run(["node", "scripts/catalog.mjs"], check=True)

framework_attrs = set(re.findall(r"android:attr/(\w+)", subprocess.run(
    ["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True, check=True).stdout))
main = {os.path.basename(p) for p in glob.glob(f"{T}/aars/main/*.aar")}
shutil.rmtree(f"{T}/aar", ignore_errors=True)
res_dirs, packages = [], []
for aar in sorted(glob.glob(f"{T}/aars/test/*.aar")):
    name = os.path.basename(aar)
    out = f"{T}/aar/{name[:-4]}"
    zipfile.ZipFile(aar).extractall(out)
    classes = f"{T}/classes" if name in main else f"{T}/test-classes"
    for jar in [f"{out}/classes.jar"] + glob.glob(f"{out}/libs/*.jar"):
        if os.path.exists(jar):
            zipfile.ZipFile(jar).extractall(classes)
    if name not in main:
        continue
    packages.append(re.search(r'package="([^"]+)"', open(f"{out}/AndroidManifest.xml").read()).group(1))
    if not os.path.isdir(f"{out}/res"):
        continue
    for folder in os.listdir(f"{out}/res"):
        # framework-res is API 29: folders for API 30 and up go.
        if any(int(v) >= 30 for v in re.findall(r"-v(\d+)", folder)):
            shutil.rmtree(f"{out}/res/{folder}")
    for xml in glob.glob(f"{out}/res/**/*.xml", recursive=True):
        text = open(xml, encoding="utf-8").read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        unknown = lambda m: m.group(1) not in framework_attrs
        fixed = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                       lambda m: "" if unknown(m) else m.group(0), fixed)
        fixed = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: "" if unknown(m) else m.group(0), fixed)
        fixed = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if unknown(m) else m.group(0), fixed)
        if fixed != text:
            open(xml, "w", encoding="utf-8").write(fixed)
    res_dirs.append(f"{out}/res")

os.makedirs(f"{T}/generated-sources/r", exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"]
for res in res_dirs:
    command += ["-S", res]
command += ["-A", "src/main/assets", "-F", f"{T}/resources.ap_", "-J", f"{T}/generated-sources/r",
            "--custom-package", "org.zenbetro.app.aapt", "--extra-packages", ":".join(packages)]
subprocess.run(command, check=True)
# The hand-written src/main/java/org/zenbetro/app/R.java is the app's R.
shutil.rmtree(f"{T}/generated-sources/r/org/zenbetro/app/aapt", ignore_errors=True)

os.makedirs(f"{T}/test-classes/com/android/tools", exist_ok=True)
with open(f"{T}/test-classes/com/android/tools/test_config.properties", "w") as f:
    f.write(f"android_resource_apk={os.path.abspath(T)}/resources.ap_\n"
            f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
            "android_custom_package=org.zenbetro.app\n")
