#!/usr/bin/env bash
# Runs inside `mvn` (exec-maven-plugin, phase generate-sources), after maven-dependency-plugin
# copy-dependencies put every AAR into target/aar-files/<scope>/.
#  1. unzips each compile/runtime AAR's classes.jar + libs/*.jar into target/classes and the
#     test-scoped AARs (androidx.test monitor, espresso-idling-resource) into target/test-aar-classes;
#  2. runs Debian's aapt over src/main/res + every AAR's res/ -> R.java for the app package, the
#     project's other R packages and the libraries, and target/aapt/resources.ap_ (what Robolectric loads).
# usage: prepare-android.sh <basedir> <buildDirectory>
set -euo pipefail
BASE=$1; OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
PROJECT_PKGS=(com.belraren.modelmain com.syrira.shenhai.mvpbase com.belraren.modelthird)
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$OUT/test-aar-classes" "$OUT/generated-sources/r"
mkdir -p "$OUT/classes" "$OUT/test-aar-classes" "$OUT/generated-sources/r" "$OUT/aapt"

unpack_classes() { # <aar dir> <dest>
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>&1 | grep -v 'excluded filename not matched' || true
  done
}

rm -rf "$OUT/aars"; mkdir -p "$OUT/aars/main" "$OUT/aars/test"
shopt -s nullglob
for f in "$OUT"/aar-files/*/*.aar; do
  case "$(basename "$(dirname "$f")")" in compile|runtime|provided) kind=main ;; *) kind=test ;; esac
  unzip -qo "$f" -d "$OUT/aars/$kind/$(basename "$f" .aar)"
done

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=("${PROJECT_PKGS[@]}")
for d in "$OUT"/aars/main/*/; do
  d=${d%/}
  unpack_classes "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
  fi
done
for d in "$OUT"/aars/test/*/; do unpack_classes "${d%/}" "$OUT/test-aar-classes"; done

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$OUT/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$OUT/aapt/resources.ap_"
echo "prepare-android: ${#PKGS[@]} R packages, R.java in $OUT/generated-sources/r, apk $OUT/aapt/resources.ap_"
