#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (env vars come from pom.xml).
# 1. copies classes of unpacked AARs onto the compile/test class dirs
# 2. runs aapt (Debian, API 29): R.java for app + libraries, and the resource apk
# 3. builds target/native/libMars.so with gcc
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${AAR_MAIN:?}" "${AAR_TEST:?}" "${R_GEN:?}" "${RES_APK:?}" "${NATIVE_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# --- 1. AARs: explode each target/aar/{main,test}/NAME.aar into NAME/ ------
explode() { # $1 = dir with *.aar files
  local f
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    rm -rf "${f%.aar}"; mkdir -p "${f%.aar}"
    unzip -q -o "$f" -d "${f%.aar}"
  done
}
explode "$AAR_MAIN"
explode "$AAR_TEST"
# aapt1 cannot read four constructs that newer AGP/aapt2 emit into AARs; rewrite them
# into the equivalent old form (same resources, same R fields):
#   <id name="x"/>                          -> <item type="id" name="x"/>   (lifecycle 2.5, savedstate 1.2)
#   <attr format="float" name="android:y"/> -> <attr name="android:y"/>     (constraintlayout 2.x)
#   <attr name="android:y" format="float"/> -> <attr name="android:y"/>
#   <dimen name="z">50%</dimen>             -> <item name="z" type="dimen" format="fraction">50%</item>
find "$AAR_MAIN" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
  s{<dimen\s+name="([^"]+)">([0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
unpack_classes() { # $1 = dir with one subdir per AAR, $2 = class output dir
  mkdir -p "$2"
  local j
  for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/*' -d "$2"
  done
}
unpack_classes "$AAR_MAIN" "$CLASSES_DIR"
unpack_classes "$AAR_TEST" "$TEST_CLASSES_DIR"

# --- 2. aapt --------------------------------------------------------------
# -S order = priority (first wins): app first, then libraries, most dependent first.
PRIORITY="material appcompat appcompat-resources fragment activity recyclerview viewpager2 viewpager \
coordinatorlayout constraintlayout cardview transition drawerlayout customview core"
declare -a RES_DIRS=("$BASEDIR/src/main/res")
declare -A SEEN=()
for a in $PRIORITY $(cd "$AAR_MAIN" && ls -d */ | tr -d /); do
  [ -n "${SEEN[$a]:-}" ] && continue; SEEN[$a]=1
  d="$AAR_MAIN/$a/res"
  [ -d "$d" ] && [ -n "$(ls -A "$d")" ] && RES_DIRS+=("$d")
done
# R classes for every library package that has resource symbols, plus our own extra packages
EXTRA="com.renrovik:com.renrovik.settings"
for m in "$AAR_MAIN"/*/AndroidManifest.xml; do
  dir=$(dirname "$m")
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$pkg" ] && EXTRA="$EXTRA:$pkg"
done
# aapt1 does not resolve a forward '@id/x' whose '@+id/x' comes later in the same
# layout (aapt2 does; material >= 1.5 relies on it). Pre-declare every @+id of the AARs.
IDS_RES="$TARGET/generated-res/aar-ids"
mkdir -p "$IDS_RES/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$AAR_MAIN"/*/res 2>/dev/null | sed 's|@+id/||' | sort -u \
    | sed 's|.*|    <item type="id" name="&"/>|'
  echo '</resources>'; } > "$IDS_RES/values/ids.xml"
RES_DIRS+=("$IDS_RES")
S_ARGS=(); for d in "${RES_DIRS[@]}"; do S_ARGS+=(-S "$d"); done
rm -rf "$R_GEN"; mkdir -p "$R_GEN" "$(dirname "$RES_APK")"
echo "aapt: ${#RES_DIRS[@]} res dirs; extra packages: $EXTRA"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" $( [ -d "$BASEDIR/src/main/assets" ] && echo -A "$BASEDIR/src/main/assets" ) \
  "${S_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_GEN" --extra-packages "$EXTRA" \
  --output-text-symbols "$TARGET" \
  -F "$RES_APK"

# --- 3. JNI stand-in ------------------------------------------------------
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$NATIVE_DIR"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$NATIVE_DIR/libMars.so" "$BASEDIR"/stubs/native/*.c
echo "built $NATIVE_DIR/libMars.so"
