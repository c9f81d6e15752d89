#!/usr/bin/env python3
"""Compile app res + every unpacked AAR's res with Debian's aapt (v1) into resources.ap_ and R.java files
(app package + one R per AAR package), plus Robolectric's com/android/tools/test_config.properties.
AAR res is copied through small rewrites that aapt v1 + the API 29 framework-res need (see fix()); API 31+ qualified dirs are skipped.
usage: aapt-package.py MANIFEST APP_RES AARS_DIR OUT_DIR [EXTRA_R_PACKAGES a.b:c.d] [ASSETS_DIR]"""
import os, re, shutil, subprocess, sys
manifest, app_res, aars, out = sys.argv[1:5]
extra = sys.argv[5].split(':') if len(sys.argv) > 5 and sys.argv[5] else []
assets = os.path.abspath(sys.argv[6]) if len(sys.argv) > 6 and os.path.isdir(sys.argv[6]) else None
FW = '/usr/share/android-framework-res/framework-res.apk'
fw_attrs = set(re.findall(r'android:attr/(\w+)', subprocess.run(['aapt', 'dump', 'resources', FW],
               capture_output=True, text=True).stdout))
MACRO = r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>'
def fix(text, macros):
    # aapt2-only <macro name="m">value</macro>: dropped, each @macro/m inlined (macros: the whole AAR's)
    text = re.sub(r'\s*<macro\s+name="[^"]+"\s*>[^<]*</macro>', '', text)
    for _ in range(3): text = re.sub(r'@macro/(\w+)', lambda m: macros[m[1]].strip(), text)
    # aapt1 allows no fraction in <dimen> (material's corner sizes: 30%)
    text = re.sub(r'<dimen\s+name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # aapt2-only <id name="x"/> -> aapt1 form
    text = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
    # aapt1 rejects re-declaring a format for a framework attr (<attr format="dimension" name="android:translationX"/>)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:\w+)"', r'<attr name="\1"', text)
    # attrs newer than API 29 (android:lStar ...): keep the R.styleable field name (X_android_lStar) via a local attr,
    # drop style items / XML attributes that use them
    new = lambda n: n not in fw_attrs
    text = re.sub(r'<attr\s+name="android:(\w+)"\s*/>', lambda m: f'<attr name="android_{m[1]}" format="reference|string|color|dimension|boolean|integer|float|fraction"/>' if new(m[1]) else m[0], text)
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: '' if new(m[1]) else m[0], text)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if new(m[1]) and m[1] not in ('id',) else m[0], text)
    return text
shutil.rmtree(out, ignore_errors=True)
s_args, pkgs = ['-S', app_res], list(extra)
for name in sorted(os.listdir(aars)):
    d = os.path.join(aars, name)
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
    if os.path.exists(os.path.join(d, 'R.txt')) and os.path.getsize(os.path.join(d, 'R.txt')) and m: pkgs.append(m[1])
    if not os.path.isdir(os.path.join(d, 'res')): continue
    dst = os.path.join(out, 'res', name)
    macros = {}
    for root, _, files in os.walk(os.path.join(d, 'res')):
        for f in files:
            if f.endswith('.xml') and '/values' in root: macros.update(re.findall(MACRO, open(os.path.join(root, f), encoding='utf-8').read()))
    for root, _, files in os.walk(os.path.join(d, 'res')):
        # API 31+ qualified dirs (values-v31: @android:color/system_neutral1_* ...) can't compile against the
        # API 29 framework-res; drop them so the unqualified fallbacks are used
        v = re.search(r'-v(\d+)(-|$)', os.path.basename(root))
        if v and int(v[1]) > 30: continue
        for f in files:
            src = os.path.join(root, f); tgt = os.path.join(dst, os.path.relpath(src, os.path.join(d, 'res')))
            os.makedirs(os.path.dirname(tgt), exist_ok=True)
            if f.endswith('.xml'):
                text = fix(open(src, encoding='utf-8').read(), macros)
                # aapt1 wants an id declared before a plain @id/ reference; aapt2 resolves forward references
                if '/layout' in root: text = text.replace('"@id/', '"@+id/')
                open(tgt, 'w').write(text)
            else: shutil.copyfile(src, tgt)
    if os.path.isdir(dst): s_args += ['-S', dst]
gen, props = os.path.join(out, 'gen'), os.path.join(out, 'config', 'com', 'android', 'tools')
os.makedirs(gen); os.makedirs(props)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest, *s_args, '-I', FW,
       *(['-A', assets] if assets else []),
       '-J', gen, '-F', os.path.join(out, 'resources.ap_')] + (['--extra-packages', ':'.join(sorted(set(pkgs)))] if pkgs else [])
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode: sys.exit('aapt failed:\n' + r.stderr[-6000:])
ap = os.path.abspath(out)
if not assets: assets = os.path.join(ap, 'assets'); os.makedirs(assets, exist_ok=True)
open(os.path.join(props, 'test_config.properties'), 'w').write(
    f'android_merged_manifest={os.path.abspath(manifest)}\nandroid_resource_apk={ap}/resources.ap_\n'
    f'android_merged_assets={assets}\nandroid_custom_package=' + re.search(r'package="([^"]+)"', open(manifest).read())[1] + '\n')
print(f'aapt: {len(s_args)//2} res dirs, {len(pkgs)} extra R packages -> {out}')
