#!/bin/sh
# Called by Maven (antrun, generate-sources). For every AAR that maven-dependency-plugin copied to
# AAR_DIR: unpack classes.jar, AndroidManifest.xml and res/ into AAR_DIR/<name>/. Then run Debian's
# aapt over the app's resources plus all AAR resources, producing
#   - R.java for the app package and for every AAR package that has resources (androidx.core.R, ...)
#   - the resource apk (resources.arsc + compiled xml) that Robolectric loads in binary mode.
set -eu
AAR_DIR=$1 GEN_DIR=$2 APK=$3 MANIFEST=$4 RES_DIR=$5 FRAMEWORK_RES=$6 JAR=$7

set --            # collects "-S <lib res dir>" pairs
pkgs=
for aar in "$AAR_DIR"/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && "$JAR" xf "$aar" classes.jar AndroidManifest.xml res)
  [ -d "$dir/res" ] || continue
  # Debian's aapt is aapt1 from Android 10 and links against API 29 framework-res.apk:
  # rewrite the <id/> shorthand it does not know and drop android: attrs newer than API 29.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
  set -- "$@" -S "$dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  pkgs=${pkgs:+$pkgs:}$pkg
done

mkdir -p "$GEN_DIR" "$(dirname "$APK")"
exec aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" -J "$GEN_DIR" -F "$APK" \
  -S "$RES_DIR" "$@" ${pkgs:+--extra-packages "$pkgs"}
