#!/bin/sh
# Android resource step of the Maven build. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin has copied the AARs to target/aar/main (compile+runtime) and target/aar/all.
#  - unpacks every AAR; its classes.jar goes into target/classes (test-only AARs: target/test-classes)
#  - aapt2 compiles app res + AAR res and links them against framework-res (API 29) into
#    target/resources.ap_, with ids pinned by stable-ids.txt, and R.java for every library package
#  - drops generated R.java files that are checked in under src/main/java (those keep their ids)
#  - writes Robolectric's build-system config com/android/tools/test_config.properties
set -eu
AAPT2=${AAPT2:-aapt2}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
B=$PWD/target
GEN=$B/generated-sources/aapt

# unzip if installed (fast), else the JDK's jar tool
extract() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

rm -rf "$B/aar/x" "$B/flat" "$GEN"
mkdir -p "$B/aar/x" "$B/flat" "$GEN" "$B/classes" "$B/test-classes/com/android/tools"

LIBS=""
PKGS=""
for aar in "$B"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$B/aar/x/$name
  mkdir -p "$dir"
  extract "$aar" "$dir"
  if [ -f "$B/aar/main/$name.aar" ]; then out=$B/classes; else out=$B/test-classes; fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then extract "$j" "$out"; fi
  done
  if [ "$out" = "$B/classes" ] && [ -d "$dir/res" ]; then
    "$AAPT2" compile --dir "$dir/res" -o "$B/flat/$name.zip"
    LIBS="$LIBS -R $B/flat/$name.zip"
  fi
  if [ "$out" = "$B/classes" ] && [ -s "$dir/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done

"$AAPT2" compile --dir src/main/res -o "$B/flat/app.zip"
# pass 1 emits the ids aapt2 would give; tools/GenStableIds.java pins the names of the checked-in
# R classes to their ids; pass 2 links with them (names that have no resource are left out).
link() {
  # shellcheck disable=SC2086
  "$AAPT2" link -o "$B/resources.ap_" \
    -I "$FRAMEWORK_RES" \
    --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay "$@" \
    --java "$GEN" --extra-packages "${PKGS#:}" \
    $LIBS -R "$B/flat/app.zip" -A src/main/assets
}
# -R: overlay semantics, the last definition wins, so the app goes last.
link --emit-ids "$B/emitted-ids.txt"
java tools/GenStableIds.java "$B/emitted-ids.txt" "$B/stable-ids.txt" \
  src/main/java/com/pelbera/wefunbbs/R.java src/main/java/androidx/cardview/R.java
link --stable-ids "$B/stable-ids.txt"

# checked-in R classes win over generated ones
(cd "$GEN" && find . -name R.java) | while read -r r; do
  if [ -f "src/main/java/$r" ]; then rm "$GEN/$r"; fi
done

cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.pelbera.wefunbbs
EOF
