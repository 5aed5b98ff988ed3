#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Mirrors src/main/java into <target>/src/main as symlinks, leaving out every
   path named in build/out-of-build.txt (a line with * is a file-name pattern); the
   same for src/test/java into <target>/src/test (out-list lines "test/...").
2. Prepares the resources of each unpacked AAR so that Debian's aapt reads them
   (the rules of shared/BUILD.md), once per build directory. The AARs that
   Maven copied are unpacked here; their classes.jar files are on the class path
   through the aar.cp property of pom.xml.
3. Runs aapt over the app's and the AARs' resources: R classes for the app, its
   libraries and every AAR package, and the resource apk Robolectric loads.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import fnmatch
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT, TARGET = sys.argv[1], os.path.abspath(sys.argv[2])
SRC = os.path.join(ROOT, 'src', 'main', 'java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Project packages that use an R of their own (aapt gives each a full copy).
PROJECT_PACKAGES = [
    'com.melbetix.designcompose', 'com.melbetix.daldenor_ui', 'com.melbetix.delivery.common',
    'com.melbetix.transactions', 'com.melbetix.commonutils', 'com.melbetix.weblogin',
    'com.melbetix.kiosk', 'com.melbetix.cashinfinitylib', 'com.melbetix.terminal.adyen',
    'com.melbetix.terminal.ecreft', 'com.melbetix.terminal.gapa', 'cz.obroria.blueterm',
    'com.melbetix.firebase', 'com.melbetix.httpserver', 'com.melbetix.zentadex',
    'com.melbetix.ksoap2', 'com.melbetix.contacts', 'com.melbetix.viewmodel',
    'com.melbetix.fiscaltasksapi', 'com.melbetix.design',
]


def out_list():
    path = os.path.join(ROOT, 'build', 'out-of-build.txt')
    entries = set()
    for line in open(path, encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            entries.add(line.rstrip('/'))
    return entries


def mirror_sources(src, dest, left_out):
    patterns = [p for p in left_out if '*' in p]
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    for d, dirs, files in os.walk(src):
        rel_dir = os.path.relpath(d, src)
        rel_dir = '' if rel_dir == '.' else rel_dir
        dirs[:] = [x for x in dirs if os.path.join(rel_dir, x) not in left_out]
        for f in files:
            rel = os.path.join(rel_dir, f)
            if rel in left_out or not f.endswith(('.java', '.kt')) or any(fnmatch.fnmatch(f, p) for p in patterns):
                continue
            os.makedirs(os.path.join(dest, rel_dir), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(dest, rel))


ATTR_FORMAT = re.compile(r'(<attr\s+name="android:[^"]*"[^>]*?)\s+format="[^"]*"|(<attr\s+)format="[^"]*"\s+(name="android:)')


def prepare_aar_res(src_res, dst_res):
    for d in os.listdir(src_res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            continue
        for f in os.listdir(os.path.join(src_res, d)):
            s = os.path.join(src_res, d, f)
            t = os.path.join(dst_res, d, f)
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            text = open(s, encoding='utf-8').read()
            text = '\n'.join(l for l in text.split('\n') if 'android:lStar' not in l)
            text = ATTR_FORMAT.sub(lambda m: m.group(1) if m.group(1) else m.group(2) + m.group(3), text)
            if d.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)\s*</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            open(t, 'w', encoding='utf-8').write(text)


def unpack_aars():
    base = os.path.join(TARGET, 'aar')
    files = os.path.join(base, 'files')
    for f in sorted(os.listdir(files)):
        dest = os.path.join(base, f[:-len('.aar')])
        if not os.path.isdir(dest):
            zipfile.ZipFile(os.path.join(files, f)).extractall(dest + '.tmp')
            os.rename(dest + '.tmp', dest)


def aars():
    base = os.path.join(TARGET, 'aar')
    for name in sorted(os.listdir(base)):
        manifest = os.path.join(base, name, 'AndroidManifest.xml')
        if name != 'files' and os.path.isfile(manifest):
            yield name, os.path.join(base, name)


# android:lStar (API 31) is unknown to Debian's API 29 framework-res, so its lines are dropped from the
# AAR resources; androidx.core's classes still read R.styleable.ColorStateListItem_android_lStar. Put the
# attribute (its framework id) back into that styleable of every generated R.
LSTAR = 0x01010647


def add_lstar(gen):
    array = re.compile(r'(int\[\] ColorStateListItem = \{)([^}]*)(\};)')
    for d, _, files in os.walk(gen):
        if 'R.java' not in files:
            continue
        path = os.path.join(d, 'R.java')
        text = open(path, encoding='utf-8').read()
        m = array.search(text)
        if not m or 'ColorStateListItem_android_lStar' in text:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        pos = sum(1 for i in ids if i < LSTAR)
        ids.insert(pos, LSTAR)
        text = text[:m.start(2)] + ' ' + ', '.join('0x%08x' % i for i in ids) + ' ' + text[m.end(2):]
        text = re.sub(r'(int ColorStateListItem_\w+ = )(\d+);',
                      lambda f: f.group(1) + str(int(f.group(2)) + (int(f.group(2)) >= pos)) + ';', text)
        text = text.replace('int ColorStateListItem_alpha',
                            'int ColorStateListItem_android_lStar = %d;\n        public static final int ColorStateListItem_alpha' % pos, 1)
        open(path, 'w', encoding='utf-8').write(text)


def run_aapt():
    prepared = os.path.join(TARGET, 'aar-res')
    res_dirs, packages = [], []
    for name, d in aars():
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)
        packages.append(pkg)
        if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
            dst = os.path.join(prepared, name)
            if not os.path.isdir(dst):
                prepare_aar_res(os.path.join(d, 'res'), dst + '.tmp')
                os.rename(dst + '.tmp', dst)
            res_dirs.append(dst)
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'resources.ap_')
    app_res = os.environ.get('APP_RES', os.path.join(ROOT, 'src', 'main', 'res'))
    cmd = ['aapt', 'package', '-f', '-m', '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-S', app_res]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    extra = sorted(set(packages + PROJECT_PACKAGES) - {'com.melbetix.storyouspay'})
    cmd += ['-I', FRAMEWORK, '--auto-add-overlay', '--no-version-vectors', '--extra-packages', ':'.join(extra),
            '-J', gen, '-F', apk]
    subprocess.run(cmd, check=True)
    add_lstar(gen)
    conf = os.path.join(TARGET, 'test-config', 'com', 'android', 'tools')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        if os.path.isdir(assets):
            f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=com.melbetix.storyouspay\n')


unpack_aars()
LEFT_OUT = out_list()
mirror_sources(SRC, os.path.join(TARGET, 'src', 'main'), LEFT_OUT)
mirror_sources(os.path.join(ROOT, 'src', 'test', 'java'), os.path.join(TARGET, 'src', 'test'),
               {p[len('test/'):] for p in LEFT_OUT if p.startswith('test/')})
run_aapt()
