#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
#   1. put each AAR's classes.jar (+ libs/*.jar) on the class path: extracted into target/classes
#      (AARs of scope compile/runtime) or target/test-classes (test-only AARs);
#   2. aapt (Debian's, v1) over src/main/res + every AAR's res/ -> the app's R.java and a binary
#      resource apk for Robolectric; then R classes for every AAR package from its R.txt (RClassGen);
#   3. com/android/tools/test_config.properties on the test class path (Robolectric's build-system API).
#
# usage: android-build.sh BASEDIR TARGET_DIR [AAPT] [FRAMEWORK_RES_APK] [JAVA_HOME]
# reads TARGET_DIR/android/aars-main.txt and aars-all.txt, written by maven-dependency-plugin build-classpath.
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
TARGET=$(mkdir -p "$2" && cd "$2" && pwd)
AAPT=${3:-aapt}
FRAMEWORK_RES=${4:-/usr/share/android-framework-res/framework-res.apk}
JAVA_BIN=${5:+$5/bin/}java
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
OUT=$TARGET/android
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
GEN_R=$TARGET/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "android-build: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-build: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$OUT" "$CLASSES" "$TEST_CLASSES/com/android/tools" "$GEN_R"

# AAR lists, in Maven's class path order (a library before the libraries it depends on, mostly)
tr ':' '\n' < "$OUT/aars-main.txt" | sed '/^$/d' > "$OUT/aars-main.lst"
tr ':' '\n' < "$OUT/aars-all.txt" | sed '/^$/d' | grep -vxF -f "$OUT/aars-main.lst" > "$OUT/aars-test.lst" || true

# ---- 1. AAR -> target/aar/<file name>/ ; classes.jar + libs/*.jar -> classes dir -------------------
unpack() { # $1 = list file, $2 = classes dir
  local aar name dir stamp j
  mkdir -p "$2/META-INF/aar-extracted"
  while read -r aar; do
    name=$(basename "$aar" .aar)
    dir=$TARGET/aar/$name
    stamp=$2/META-INF/aar-extracted/$name   # survives as long as the classes dir does
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -qo "$j" -d "$2"
      done
      touch "$stamp"
    fi
    echo "$dir"
  done < "$1"
}
unpack "$OUT/aars-main.lst" "$CLASSES" > "$OUT/aar-dirs-main.lst"
unpack "$OUT/aars-test.lst" "$TEST_CLASSES" > "$OUT/aar-dirs-test.lst"
# a module descriptor in an output directory would make javac compile the project as a module
rm -rf "$CLASSES/module-info.class" "$CLASSES/META-INF/versions" "$TEST_CLASSES/module-info.class" "$TEST_CLASSES/META-INF/versions"

# ---- 2. resources ----------------------------------------------------------------------------------
# Debian's aapt (Android 10, v1) links against framework-res.apk of API 29: AARs are built with aapt2,
# so copies of their res/ are adjusted by scripts/ResCompat.java (see there) before linking.
RES_ARGS=()
PKGS=()
RES_COPY=$OUT/res
rm -rf "$RES_COPY"; mkdir -p "$RES_COPY"
n=0
while read -r dir; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  n=$((n + 1))
  copy=$RES_COPY/$(printf '%03d' $n)-$(basename "$dir")
  cp -r "$dir/res" "$copy"
  RES_ARGS+=(-S "$copy")
done < "$OUT/aar-dirs-main.lst"
# every AAR with a non-empty R.txt gets an R class of its own package (step 2b)
while read -r dir; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg=$dir/R.txt"); fi
done < "$OUT/aar-dirs-main.lst"
# aapt2-only constructs and API 30+ attributes -> what aapt v1 / framework-res 29 accept
"$AAPT" dump resources "$FRAMEWORK_RES" \
  | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' \
  | sort -u > "$OUT/framework-public-attrs.txt"
"$JAVA_BIN" "$BASEDIR/scripts/ResCompat.java" "$OUT/framework-public-attrs.txt" "$RES_COPY"

rm -rf "$GEN_R"; mkdir -p "$GEN_R"
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  -J "$GEN_R" \
  -F "$OUT/resources.ap_"
# 2b. R classes of the AAR packages from their R.txt + the app's final ids (as AGP does)
"$JAVA_BIN" "$BASEDIR/scripts/RClassGen.java" "$GEN_R/${APP_PKG//.//}/R.java" "$GEN_R" "${PKGS[@]}"


# ---- 3. Robolectric: binary resources through the build-system API -----------------------------------
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-build: $(wc -l < "$OUT/aar-dirs-main.lst") main + $(wc -l < "$OUT/aar-dirs-test.lst") test AARs, $n res dirs, R for $APP_PKG + ${#PKGS[@]} AAR R.txt files"
