#!/usr/bin/env bash
# Runs in generate-sources (from pom.xml): unpacks the AARs that maven-dependency-plugin copied to
# target/aar onto the class path (target/classes), makes R with Debian's aapt from the app's and the
# AARs' resources (packaging the app's assets too), and generates the protobuf classes with Debian's
# protoc. An optional argument names a variant's resource folder, laid over src/main/res (pom.xml's
# feed profile).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-unpacked" "$T/generated-sources/r" "$T/generated-sources/protobuf"

variant=()
if [ -n "${1:-}" ]; then variant=(-S "$1"); fi
resdirs=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$(realpath "../../aar/$name.aar")")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$T/classes" && jar xf "$(realpath "../../$j")")
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# META-INF signatures of the unpacked jars would make the class folder look signed.
rm -f "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${variant[@]}" -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"

protos=$([ -d src/main/proto ] && find src/main/proto -name "*.proto" | sort || true)
if [ -n "$protos" ]; then
  rm -rf "$T/generated-sources/protobuf"; mkdir -p "$T/generated-sources/protobuf"
  protoc -Isrc/main/proto --java_out="$T/generated-sources/protobuf" $protos
  # Classes that src/main/java already holds by hand are not generated twice.
  (cd "$T/generated-sources/protobuf" && find . -name '*.java' | while read -r f; do
    [ -f "../../../src/main/java/$f" ] && rm "$f"; done) || true
fi
