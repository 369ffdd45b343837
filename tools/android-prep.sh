#!/usr/bin/env bash
# Runs at generate-sources (exec-maven-plugin). Arguments: the app's src/main, the module's target, and
# the target/aars folders of android-deps and android-test-deps (AARs unpacked by unpack-aars.sh).
#  2. runs Debian's aapt over the app's res/ plus every AAR's res/: one R.java per package
#     (app + each library, same ids, like AGP's non-namespaced R) and a binary resource APK;
#  3. writes com/android/tools/test_config.properties so Robolectric finds manifest + resources.
set -euo pipefail
BASE="$1"; TARGET="$2"; shift 2
AAR_DIRS=("$@")   # <module>/target/aars of android-deps and android-test-deps (unpacked by unpack-aars.sh)
OUT="$TARGET/android"; GEN="$TARGET/generated-sources/r"; TESTRES="$TARGET/generated-test-resources/android"
# Debian's framework-res.apk (API 29): it lacks android:lStar, so that one styleable line is dropped from the AARs that name it (below)
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "framework res not found: $FRAMEWORK" >&2; exit 1; }

mkdir -p "$OUT" "$TESTRES/com/android/tools"

# ---- 2. resources ------------------------------------------------------------------------
MANIFEST_SRC="$BASE/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST_SRC" | head -1)
# "merged" manifest: the app's, plus what ui-test-manifest contributes (ComponentActivity host)
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n    </application>#' \
  "$MANIFEST_SRC" > "$OUT/AndroidManifest.xml"
# the API 29 framework has no android:localeConfig (API 33), so aapt gets the manifest without it
mkdir -p "$OUT/aapt"; sed "/android:localeConfig=/d" "$OUT/AndroidManifest.xml" > "$OUT/aapt/AndroidManifest.xml"

RES_ARGS=(-S "$BASE/res")
PKGS=()
for d in $(for a in "${AAR_DIRS[@]}"; do ls -d "$a"/*/; done); do
  m="$d/AndroidManifest.xml"
  [ -f "$m" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if grep -rq "android:lStar" "$d/res"; then
      mkdir -p "$OUT/patched"; rm -rf "$OUT/patched/$(basename $d)"; cp -r "$d/res" "$OUT/patched/$(basename $d)"
      grep -rl "android:lStar" "$OUT/patched/$(basename $d)" | xargs sed -i '/name="android:lStar"/d'
      RES_ARGS+=(-S "$OUT/patched/$(basename $d)")
    else
      RES_ARGS+=(-S "$d/res")
    fi
  fi
  # every library gets an R class, even without res (AGP does the same)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/assets"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 21 --target-sdk-version 35 \
  -M "$OUT/aapt/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
set +x
# The checked-in R classes (com.tordevia.R and three library ones) are the R of their packages; their
# ids are pinned by res/values/public.xml, so aapt's copies of them are dropped.
for r in $(cd "$BASE/java" && find . -name R.java); do rm -f "$GEN/$r"; done

# ---- 3. Robolectric config ---------------------------------------------------------------
cat > "$TESTRES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prep: $(find "$GEN" -name R.java | wc -l) R.java files, resources at $OUT/resources.ap_"
