#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt: R.java for the app, com.gardedex and every AAR
# package, and the resource apk that Robolectric loads. Called by the pom with target/ as $1.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
rm -rf "$target/aar-res" "$gen" "$target/aars"
# Maven puts no AAR on a class path: unpack each one, and its classes into target/classes.
for aar in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x "META-INF/*" -d "$target/classes" >/dev/null 2>&1 || true; fi
  done
done
mkdir -p "$target/aar-res" "$gen"
args=() pkgs=com.gardedex
for dir in "$target"/aars/*/; do
  name=$(basename "$dir")
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  [ -d "$dir/res" ] || continue
  # support-compat's values are the older copy of androidx core's: its R gets core's, through --extra-packages.
  case $name in support-compat-*) continue;; esac
  cp -r "$dir/res" "$target/aar-res/$name"
  # aapt here knows API 29: leave out what is only for API 30 and up, and rewrite what newer AAPT2-era values files write differently.
  find "$target/aar-res/$name" -maxdepth 1 -type d -regex '.*-v[3-9][0-9].*' -exec rm -rf {} +
  find "$target/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e '/<attr name="android:lStar"\s*\/>/d' {} +
  # and it wants an id declared before a layout names it.
  find "$target/aar-res/$name" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  # Nor does it know <macro>: put each macro's value where it is named.
  python3 - "$target/aar-res/$name" <<'PY'
import pathlib, re, sys
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
values = {}
for f in files:
    values.update(macro.findall(f.read_text('utf-8')))
if values:
    for f in files:
        text = f.read_text('utf-8')
        new = macro.sub('', text)
        for _ in range(3):
            new = re.sub(r'@macro/([\w.]+)', lambda m: values[m.group(1)].strip(), new)
        if new != text:
            f.write_text(new, 'utf-8')
PY
  args+=(-S "$target/aar-res/$name")
done
# aapt v1 aborts ("First type is not attr!") unless type 0x01 is attr or empty. attr is pinned at 0x04,
# so every type in the build needs a fixed slot: pin one resource of each type that src/main/res does not pin.
mkdir -p "$target/aar-res/zz-type-slots/values"
python3 - "$base/src/main/res/values/public.xml" "$target/aar-res" > "$target/aar-res/zz-type-slots/values/public.xml" <<'PY'
import pathlib, re, sys
slots = {t: int(i[2:4], 16) for t, i in re.findall(r'<public type="(\w+)" name="[^"]+" id="0x7f(\w+)"', pathlib.Path(sys.argv[1]).read_text())}
first = {}
for f in sorted(pathlib.Path(sys.argv[2]).glob('*/*/*.xml')) + sorted(pathlib.Path(sys.argv[2]).glob('*/*/*.png')):
    t = f.parent.name.split('-')[0]
    if t != 'values':
        first.setdefault(t, f.name.split('.')[0])
        continue
    text = f.read_text('utf-8')
    for t2, n in re.findall(r'<(bool|integer|plurals|fraction|array|string-array|integer-array|color|dimen|string|style|attr)\s+name="([^"]+)"', text):
        first.setdefault({'string-array': 'array', 'integer-array': 'array'}.get(t2, t2), n)
    for n, t2 in re.findall(r'<item name="([^"]+)" type="(\w+)"', text) + [(b, a) for a, b in re.findall(r'<item type="(\w+)" name="([^"]+)"', text)]:
        first.setdefault(t2, n)
prefer = {'animator': 0x02, 'array': 0x03, 'bool': 0x05, 'integer': 0x0a, 'interpolator': 0x0b, 'plurals': 0x0e, 'transition': 0x12}
used = set(slots.values()) | {0x01}
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for t in sorted(first):
    if t in slots:
        continue
    s = prefer.get(t)
    if s is None or s in used:
        s = max(used | {0x14}) + 1
    used.add(s)
    print('    <public type="%s" name="%s" id="0x7f%02x0000"/>' % (t, first[t], s))
print('</resources>')
PY
args+=(-S "$target/aar-res/zz-type-slots")
mkdir -p "$base/src/main/assets"
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -A "$base/src/main/assets" --auto-add-overlay --extra-packages "$pkgs" --non-constant-id \
  -I "$fw" -J "$gen" -F "$target/app-res.apk"
conf=$target/test-classes/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app-res.apk
android_merged_assets=$base/src/main/assets
android_custom_package=com.norbetec.capi
PROPS
