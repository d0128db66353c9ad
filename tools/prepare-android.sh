#!/usr/bin/env bash
# Android build steps Maven can't do. Run by maven-antrun-plugin in generate-sources, after
# maven-dependency-plugin copied every AAR to target/aar-files/<scope>/<groupId>.<artifactId>-<version>.aar
#   1. unpack each AAR into target/aar/<scope>/<name>/ (rewriting <id name=".."/>, which aapt 1 can't read)
#   2. unzip its classes.jar (+ libs/*.jar) into target/classes (test-scope AARs: target/test-classes),
#      so kotlinc, javac and surefire see them
#   3. aapt (Debian's, v1 from Android 10): R.java for the app package and for every library package
#      -> target/generated-sources/r; binary resources + assets -> target/robolectric/resources.ap_
#   4. write com/android/tools/test_config.properties, which makes Robolectric load that apk
# Needs: bash, aapt + android-framework-res (apt-get install -y aapt android-framework-res), unzip or jar, javap.
# Argument: the android-all jar (for the IDs of framework attributes newer than framework-res.apk).
set -euo pipefail
ANDROID_ALL_JAR=${1:?usage: prepare-android.sh /path/to/android-all.jar}
cd "$(dirname "$0")/.."
BASE=$PWD
T=$BASE/target
FRAMEWORK=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# 1 + 2 -----------------------------------------------------------------------------------------------
mkdir -p "$T/classes" "$T/test-classes" "$T/aar"
declare -A CURRENT=()
for aar in "$T"/aar-files/*/*.aar; do
  [ -f "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  dir="$T/aar/$scope/$(basename "$aar" .aar)"
  CURRENT[$dir]=1
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; extract "$aar" "$dir"
  if [ "$scope" = test ]; then out="$T/test-classes"; else out="$T/classes"; fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then extract "$j" "$out"; fi
  done
  # aapt 1 knows no <id name="x"/> tag (aapt2 does): rewrite it as <item type="id" name="x"/>
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
  fi
  touch "$dir/.done"
done
# forget AARs that are no longer dependencies (their classes stay in target/classes until `mvn clean`)
for dir in "$T"/aar/*/*; do
  if [ -d "$dir" ] && [ -z "${CURRENT[$dir]:-}" ]; then rm -rf "$dir"; fi
done
rm -rf "$T/aar-files"   # copy-dependencies refills it on every build
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# 3 ---------------------------------------------------------------------------------------------------
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
RES_ARGS=(-S "$BASE/src/main/res")     # first -S wins; later ones are overlays (--auto-add-overlay)
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS+=(-A "$BASE/src/main/assets")
PKGS=()
for d in "$T"/aar/compile/* "$T"/aar/runtime/* "$T"/aar/provided/*; do
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSET_ARGS+=(-A "$d/assets"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then PKGS+=("$p"); fi
  fi
done
PKGS+=(com.umeng.umzid)   # PermissionDialog reads com.umeng.umzid.R.string.app_name
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$T/generated-sources/r" "$T/robolectric"
mkdir -p "$T/generated-sources/r" "$T/robolectric" "$T/generated-test-resources/robolectric/com/android/tools"

# Framework resources newer than framework-res.apk (API 29) that the resources use, e.g. android:lStar (API 31,
# androidx.core >= 1.7) or @android:color/system_accent1_500 (API 31): declare them, with their real public IDs
# read from android-all's android.R$<type> classes, in a tiny extra "android" package (aapt -x) that aapt
# reads BEFORE framework-res.apk. At run time Robolectric's SDK 35 framework has the real ones at those IDs.
INCLUDES=()
aapt dump resources "$FRAMEWORK" \
  | sed -nE 's/.*spec resource 0x01[0-9a-f]{6} android:([a-z]+)\/([A-Za-z0-9_.]+):.*/\1 \2/p' \
  | sort -u > "$T/robolectric/framework-res.txt"
RES_DIRS=("$BASE/src/main/res")
for d in "$T"/aar/*/*/res; do if [ -d "$d" ]; then RES_DIRS+=("$d"); fi; done
{ grep -rhoIE --include='*.xml' '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=|\?android:(attr/)?[A-Za-z0-9_]+)' "${RES_DIRS[@]}" \
    | sed -E 's/^name="android:|^android:|^\?android:(attr\/)?//; s/[="]//g; s/^/attr /' || true
  grep -rhoIE --include='*.xml' '@\+?android:[a-z]+/[A-Za-z0-9_.]+' "${RES_DIRS[@]}" \
    | sed -E 's/^@\+?android:([a-z]+)\//\1 /' || true
} | sort -u | comm -23 - "$T/robolectric/framework-res.txt" > "$T/robolectric/framework-missing.txt"
if [ -s "$T/robolectric/framework-missing.txt" ]; then
  echo "framework resources newer than $(basename "$FRAMEWORK"), declared in framework-ext.apk:" \
    $(sed 's# #/#' "$T/robolectric/framework-missing.txt")
  X=$T/robolectric/framework-ext
  mkdir -p "$X/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$X/AndroidManifest.xml"
  { echo '<resources>'
    for type in $(cut -d' ' -f1 "$T/robolectric/framework-missing.txt" | sort -u); do
      javap -cp "$ANDROID_ALL_JAR" -constants "android.R\$$type" \
        | sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \(-\{0,1\}[0-9]*\);/\1 \2/p' > "$X/ids-$type.txt"
      for name in $(awk -v t="$type" '$1==t {print $2}' "$T/robolectric/framework-missing.txt"); do
        id=$(awk -v n="${name//./_}" '$1==n {print $2}' "$X/ids-$type.txt")
        [ -n "$id" ] || { echo "android:$type/$name is not in android-all's android.R.$type" >&2; exit 1; }
        case $type in
          attr) case $name in lStar) fmt=float ;; *) fmt="reference|string|color|dimension|boolean|integer|float|fraction" ;; esac
                echo "  <attr name=\"$name\" format=\"$fmt\"/>" ;;
          color|drawable) echo "  <$type name=\"$name\">#00000000</$type>" ;;
          dimen)   echo "  <dimen name=\"$name\">0dp</dimen>" ;;
          integer) echo "  <integer name=\"$name\">0</integer>" ;;
          bool)    echo "  <bool name=\"$name\">false</bool>" ;;
          string)  echo "  <string name=\"$name\">$name</string>" ;;
          style)   echo "  <style name=\"$name\"/>" ;;
          id)      echo "  <item type=\"id\" name=\"$name\"/>" ;;
          *) echo "don't know how to declare android:$type/$name" >&2; exit 1 ;;
        esac
        printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$((id & 0xffffffff))"
      done
    done
    echo '</resources>'; } > "$X/res/values/values.xml"
  aapt package -f -x -M "$X/AndroidManifest.xml" -S "$X/res" -F "$T/robolectric/framework-ext.apk"
  INCLUDES+=(-I "$T/robolectric/framework-ext.apk")
fi
INCLUDES+=(-I "$FRAMEWORK")

# aapt warns "entry index(...) is beyond type entryCount(...)" for every use of framework-ext's resources:
# harmless, hidden.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${INCLUDES[@]}" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/robolectric/resources.ap_" 2>&1 | { grep -vE 'is beyond type entryCount|entry count inconsistent' || true; }

# 4 ---------------------------------------------------------------------------------------------------
cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/robolectric/resources.ap_
android_custom_package=$APP_PKG
PROPS
