#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), see ../shared/GUIDE.md.

Unpacks the AARs that Maven copied to target/aar, rewrites their resources so that Debian's aapt
(Android 10's) reads them, links R and the resource table (target/resources.ap_) from src/main/res
and the libraries' res, with the assets, compiles R into target/classes and puts the libraries' classes there too,
so that javac and Robolectric find them. The database asset is made from src/main/db/*.sql.
Usage: python3 tools/android_build.py <project dir>
"""
import glob, os, re, shutil, sqlite3, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(root, 'target')
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
# AARs that only the tests need: their classes stay in target/aar (surefire's class path).
TEST_ONLY = {'monitor', 'espresso-idling-resource'}
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, 'aar', name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as archive:
            archive.extractall(out)
        fix_res(os.path.join(out, 'res'))
    return name, out


def fix_res(res):
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        version = re.search(r'-v(\d+)(-|$)', folder)
        if version and int(version.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(path)):
            macros[name] = value
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        text = old = read(path)
        text = re.sub(r'<id name=', '<item type="id" name=', text)
        text = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', text)
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
        text = re.sub(r'[ \t]*<attr name="android:lStar"\s*/>\n?', '', text)
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
        text = re.sub(r'<dimen( name="[^"]+")>([^<]*%)</dimen>', r'<item type="dimen"\1>\2</item>', text)
        text = re.sub(r'[ \t]*<macro name="[^"]+">[^<]*</macro>\n?', '', text)
        text = re.sub(r'@macro/([\w.]+)', lambda macro: macros[macro.group(1)], text)
        if os.path.basename(os.path.dirname(path)).startswith('layout'):
            text = text.replace('"@id/', '"@+id/')
        if text != old:
            with open(path, 'w', encoding='utf-8') as out:
                out.write(text)


def read(path):
    with open(path, encoding='utf-8') as file:
        return file.read()


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as archive:
        for entry in archive.namelist():
            if entry.endswith('.class'):
                archive.extract(entry, dest)


def make_database():
    assets = os.path.join(target, 'assets')
    if os.path.isdir(assets):
        shutil.rmtree(assets)
    if os.path.isdir(os.path.join(root, 'src/main/assets')):
        shutil.copytree(os.path.join(root, 'src/main/assets'), assets)
    os.makedirs(assets, exist_ok=True)
    for sql in glob.glob(os.path.join(root, 'src/main/db', '*.sql')):
        db = sqlite3.connect(os.path.join(assets, os.path.basename(sql)[:-4]))
        db.executescript(read(sql))
        db.commit()
        db.close()


def main():
    os.makedirs(classes, exist_ok=True)
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
        name, out = unpack(aar)
        if name in TEST_ONLY:
            continue
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.isfile(jar):
                extract_jar(jar, classes)
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        r_txt = os.path.join(out, 'R.txt')
        if os.path.isfile(r_txt) and os.path.getsize(r_txt) > 0:
            packages.append(re.search(r'package="([^"]+)"', read(os.path.join(out, 'AndroidManifest.xml'))).group(1))
    make_database()
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', os.path.join(root, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(root, 'src/main/res')]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-A', os.path.join(target, 'assets'), '--auto-add-overlay', '--extra-packages', ':'.join(sorted(set(packages))),
            '-I', FRAMEWORK, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    r_files = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + r_files, check=True)


if __name__ == '__main__':
    main()
