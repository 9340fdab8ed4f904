#!/usr/bin/env bash
# Run by Maven at generate-sources (exec-maven-plugin), after the AARs were copied to target/aars.
# Stands in for the Android Gradle plugin: puts the AARs' classes on Maven's class paths, packages
# the app's and the libraries' resources with Debian's aapt, compiles the libraries' R classes, and
# tells Robolectric where the packaged resources and manifest are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Rebuilt every run: stale app classes left here would be compiled against.
rm -rf "$T/classes" "$T/test-classes" "$T/aapt"
mkdir -p "$T/classes" "$T/test-classes" "$T/aapt/res" "$T/aapt/gen"

unpack() { # aar, class folder
  local tmp="$T/aapt/unzip"
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  rm -rf "$tmp"
}

packages=()
resdirs=()
for kind in main test; do
  out="$T/classes"; [ "$kind" = test ] && out="$T/test-classes"
  for aar in "$T/aars/$kind"/*.aar; do
    name=$(basename "$aar" .aar)
    unpack "$aar" "$out"
    manifest=$(unzip -p "$aar" AndroidManifest.xml)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' <<<"$manifest" | head -1)")
    if unzip -l "$aar" 'res/*' >/dev/null 2>&1; then
      dir="$T/aapt/res/$name"
      mkdir -p "$dir"
      unzip -qo "$aar" 'res/*' -d "$dir"
      resdirs+=(-S "$dir/res")
    fi
  done
done
rm -f "$T/classes/module-info.class" "$T/test-classes/module-info.class"

# aapt 1 (Android 10) can't read some of the newer libraries' resources.
find "$T/aapt/res" -name '*.xml' -print0 | xargs -0 perl -0pi -e \
  's/<id name="([^"]+)"\s*\/>/<item name="$1" type="id"\/>/g; s/<attr name="android:lStar"\s*\/>//g'
grep -rl '@android:color/system_' "$T/aapt/res" | xargs -r rm -f

# One manifest for the app and the test AARs' activities, which Robolectric resolves from it.
python3 - "$T" <<'PY'
import re, sys, zipfile, glob
t = sys.argv[1]
acts = []
for aar in sorted(glob.glob(t + "/aars/test/*.aar")):
    m = zipfile.ZipFile(aar).read("AndroidManifest.xml").decode()
    for a in re.findall(r"<activity\b[^>]*?/>|<activity\b.*?</activity>", m, re.S):
        acts.append(re.sub(r'\s+tools:\w+="[^"]*"', "", a))
app = open("src/main/AndroidManifest.xml").read()
open(t + "/aapt/AndroidManifest.xml", "w").write(app.replace("</application>", "\n".join(acts) + "\n    </application>"))
PY

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$T/aapt/AndroidManifest.xml" -S src/main/res "${resdirs[@]}" \
  -I "$FRAMEWORK" -F "$T/aapt/resources.ap_" -J "$T/aapt/gen" --extra-packages "$extra"

# src/main/java/com/eldetra/instant/R.java stays the app's R; the libraries get theirs from aapt.
rm -f "$T/aapt/gen/com/eldetra/instant/R.java"
find "$T/aapt/gen" -name R.java > "$T/aapt/rfiles"
javac -nowarn -d "$T/classes" @"$T/aapt/rfiles"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$T/aapt/AndroidManifest.xml
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_custom_package=com.eldetra.instant
PROPS
