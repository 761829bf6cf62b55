#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class path, compiles every resource with aapt into
# R classes and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
T=${1:-target}
cd "$(dirname "$0")/.."
ROOT=$(pwd)
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES_ARGS=()
PKGS=(com.galvobex.android.cart com.galvobex.android.good com.galvobex.android.login
  com.galvobex.android.loginsimple com.galvobex.android.share com.galvobex.android.pay
  com.galvobex.android.tudelib com.galvobex.android.gallery com.galvobex.android.editpage
  com.galvobex.android.svgpages com.galvobex.android.template com.galvobex.android.svgdemo com.galvobex.android.onlinevideoplayer com.galvobex.android.operateviewlib com.galvobex.android.comment
  com.android.tude2d com.android.imageps com.android.tudewidget com.galvobex.android.photoshop com.galvobex.andorid.a3dsdk com.belteza)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -x 'META-INF/*' -d "$T/classes" > /dev/null 2>&1 || [ $? -eq 11 ]; fi
    done
  fi
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
# ButterKnife's R2 for the cart and good modules: the same ids under the name R2
for p in cart good; do
  d="$T/generated-sources/r/com/galvobex/android/$p"
  sed 's/\bclass R\b/class R2/; s/^public final class R /public final class R2 /' "$d/R.java" > "$d/R2.java"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.galvobex.android
PROPS
# TLS material of the shop server stand-in (stubs/server), shared by every build folder
bash build/server-cert.sh "$ROOT/target" > /dev/null
