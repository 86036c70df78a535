#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR (direct + transitive) to target/aar/main/ (compile+runtime scope) and target/aar/all/ (+test scope).
#  1. unzips each AAR; classes.jar (+ libs/*.jar) -> target/classes (test-only AARs -> target/test-classes)
#  2. runs Debian's aapt over app res + all AAR res: R.java for the app package and every library
#     package that declares resources (R.txt non-empty), plus target/aapt/resources.ap_ with the assets
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?target dir}
AAR_DIR="$TARGET/aar"; R_DIR="$TARGET/generated-sources/r"; OUT="$TARGET/aapt"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASE/src/main/AndroidManifest.xml"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$OUT/test-config/com/android/tools" "$OUT/assets" "$AAR_DIR/x"
rm -rf "$R_DIR"; mkdir -p "$R_DIR"

res_args=(-S "$BASE/src/main/res")
pkgs=()
shopt -s nullglob
for file in "$AAR_DIR"/all/*.aar; do
  name=$(basename "$file" .aar); aar="$AAR_DIR/x/$name"
  if [ -f "$AAR_DIR/main/$name.aar" ]; then dest="$TARGET/classes"; else dest="$TARGET/test-classes"; fi
  rm -rf "$aar"
  unzip -qo "$file" 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' 'libs/*' -d "$aar" || [ $? -eq 11 ]
  if [ -f "$aar/classes.jar" ]; then
    # (grep -c, not grep -q: an early exit would SIGPIPE unzip and fail the pipe under pipefail)
    if unzip -p "$aar/classes.jar" | grep -ac 'android/support/' >/dev/null \
       && ! unzip -l "$aar/classes.jar" | grep -c ' android/support/' >/dev/null; then
      # pre-AndroidX library: remap android.support.* references to androidx.* (see Jetify.java)
      echo "jetifying $name"
      unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$aar/classes"
      java -cp "${JETIFY_CP:?}" "$BASE/build-tools/Jetify.java" "$aar/classes"
      cp -r "$aar/classes/." "$dest/"
    else
      unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$dest"
    fi
    # Kotlin finds a library's top-level functions through its module file
    unzip -qo "$aar/classes.jar" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || [ $? -eq 11 ]
  fi
  for j in "$aar"/libs/*.jar; do unzip -qo "$j" -x 'META-INF/*' -d "$dest"; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt v10 does not know the <id name="x"/> shorthand of newer AARs, and rejects a format on android: attrs
    find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    # ... nor forward references to ids (aapt2 allows "@id/x" before x is declared): make them "@+id/x"
    find "$aar/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res_args+=(-S "$aar/res")
  fi
  # library code references <its package>.R: generate it when the AAR declares any resource
  if [ -s "$aar/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# the app's own code also imports R under these packages
pkgs+=(${APP_EXTRA_PACKAGES//:/ })
extra=$(IFS=:; echo "${pkgs[*]}")
ASSETS="$BASE/src/main/assets"; [ -d "$ASSETS" ] || ASSETS="$OUT/assets"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" -A "$ASSETS" \
  ${extra:+--extra-packages "$extra"} \
  -J "$R_DIR" -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=$APP_PKG
PROPS
