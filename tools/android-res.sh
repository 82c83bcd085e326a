#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase initialize) after maven-dependency-plugin:build-classpath
# has written the paths of all AAR dependencies (in ~/.m2) to target/aars.txt, ':'-separated.
#  1. copies each AAR's classes.jar (and libs/*.jar) contents into target/classes, so the library
#     classes are on the compile, kapt and test classpath of this same Maven run;
#  2. runs Debian's aapt (v1) once over src/main/res + every AAR's res/ to produce
#     target/generated-sources/r/**/R.java (app R + one R per library package) and the binary
#     resource APK target/resources.ap_ that Robolectric loads (test_config.properties).
set -euo pipefail

BASE=${1:?usage: android-res.sh <basedir> <builddir>}
OUT=${2:?usage: android-res.sh <basedir> <builddir>}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

CLASSES="$OUT/classes"
GEN="$OUT/generated-sources/r"
EXPLODED="$OUT/aar-exploded"
mkdir -p "$CLASSES"
rm -rf "$GEN" "$EXPLODED" && mkdir -p "$GEN" "$EXPLODED"

res_args=(-S "$BASE/src/main/res")    # first -S wins: app resources override library ones
pkgs=()
IFS=: read -r -a aars < <(tr -d '\n' < "$OUT/aars.txt"; echo)
for aar in "${aars[@]}"; do
  [ -f "$aar" ] || continue
  dir="$EXPLODED/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$CLASSES"; fi
  done
  if [[ "$aar" == */com/android/support/* ]]; then
    # old support library (needed by Glide 3 and SmartRefresh): classes only, its resources clash
    # with androidx core's; its R is a copy of the app R, which holds the same names
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  elif [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2-only syntax that aapt 1 rejects, rewritten to equivalent aapt 1 syntax:
    #   <id name="x"/>                         -> <item type="id" name="x"/>
    #   <attr format="f" name="android:x"/>   -> <attr name="android:x"/>  (framework attrs are already typed)
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    #   forward references "@id/x" to an id declared later in the same layout -> "@+id/x"
    find "$dir/res" \( -path '*/layout*' -o -path '*/menu*' -o -path '*/xml*' \) -name '*.xml' \
      -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    res_args+=(-S "$dir/res")
    pkgs+=("$pkg")
  fi
done

rm -f "$CLASSES/META-INF/MANIFEST.MF"

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets[@]}" "${extra[@]}" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

# aapt writes Manifest.java for the <permission>s the manifest declares; the project keeps its own copy
rm -f "$GEN"/com/soltador/android/Manifest.java
