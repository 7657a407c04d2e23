#!/usr/bin/env bash
# aar-prep.sh BASEDIR FRAMEWORK_RES_APK  (run by the root pom's android profile)
# Runs after `dependency:copy-dependencies -DincludeTypes=aar` has put every AAR into target/aars/.
#  1. classes.jar (+ libs/*.jar) of every AAR -> target/classes (so javac/kotlinc/surefire see them)
#  2. aapt: app res (+ assets) + every AAR's res -> R.java for the app and for every AAR package, and a resource apk
#  3. com/android/tools/test_config.properties for Robolectric (manifest + resource apk)
# A module without a manifest (a plain library tested under Robolectric) only gets step 1, into
# target/test-classes, so that its jar holds its own classes alone.
set -euo pipefail
base=$1; fw=$2; t=$base/target
shopt -s nullglob
if [ ! -f "$base/src/main/AndroidManifest.xml" ]; then
  mkdir -p "$t/test-classes"
  for a in "$t"/aars/*.aar; do unzip -qo -j "$a" classes.jar -d "$t/aars/${a##*/}.d" && unzip -qo "$t/aars/${a##*/}.d/classes.jar" -d "$t/test-classes"; done
  exit 0
fi
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=(); pkgs=()
# public android:attr names that this aapt's framework-res (API 29) knows
fwattrs=$t/framework-attrs.txt
[ -s "$fwattrs" ] || aapt dump resources "$fw" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$fwattrs"
for a in "$t"/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" 
  for j in "$d"/libs/*.jar; do unzip -qo "$j" -d "$t/classes" ; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt1 does not know aapt2's short <id name="x"/> form
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # android:attrs newer than API 29 (e.g. android:lStar) are unknown to this aapt:
    #  - in a <declare-styleable>: declare a private attr "android_X" instead, so the field
    #    R.styleable.<Styleable>_android_X that the library code reads still exists;
    #  - as a style <item name="android:X">: drop the item (single-line items only).
    for a in $(grep -rhoE '<(attr|item) name="android:[A-Za-z0-9_]+"' "$d/res" | sed 's/.*android://;s/"//' | sort -u); do
      grep -qx "$a" "$fwattrs" && continue
      echo "aar-prep: $(basename "$d"): android:$a unknown to framework-res: styleable attr renamed android_$a, style items dropped" >&2
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e "s#<attr name=\"android:$a\"\s*/>#<attr name=\"android_$a\" format=\"float|integer|reference|color|boolean|string|dimension\"/>#g" \
        -e "s#<item name=\"android:$a\"[^>]*>[^<]*</item>##g" {} +
    done
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
[ -n "$extra" ] && extra_args=(--extra-packages "$extra") || extra_args=()
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  "${asset_args[@]}" -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" "${extra_args[@]}"
# an app whose sources hold its own R.java (ids pinned by res/values/public.xml) keeps that one
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
[ -f "$base/src/main/java/${app//.//}/R.java" ] && rm -f "$t/generated-sources/r/${app//.//}/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
P
echo "aar-prep: ${#pkgs[@]} AAR res dirs, R packages: app + $extra"
