// Writes the generated catalog files (suwar-eng.json, suwar-ar.json, verses.json) into
// src/main/assets/catalog from the npm packages quran-json (text, French translation, names;
// CC-BY-4.0) and quran-meta (page and juz of each verse).
import { readFileSync, writeFileSync } from 'node:fs'
import { findPage, findJuz } from 'quran-meta/hafs'

const dir = new URL('../src/main/assets/catalog/', import.meta.url)
const quran = JSON.parse(readFileSync(new URL('../node_modules/quran-json/dist/quran_fr.json', import.meta.url)))
const suwar = (name) => ({ suwar: quran.map((s) => ({ id: s.id, name: name(s), makkia: s.type === 'meccan' ? 1 : 0 })) })
writeFileSync(new URL('suwar-eng.json', dir), JSON.stringify(suwar((s) => s.transliteration)))
writeFileSync(new URL('suwar-ar.json', dir), JSON.stringify(suwar((s) => s.name)))
let globalNumber = 0
const verses = quran.flatMap((s) => s.verses.map((v) => ({
  globalNumber: ++globalNumber, surah: s.id, number: v.id, arabic: v.text, french: v.translation,
  page: findPage(s.id, v.id), juz: findJuz(s.id, v.id),
})))
writeFileSync(new URL('verses.json', dir), JSON.stringify(verses))
console.log(`catalog: ${quran.length} surahs, ${verses.length} verses`)
