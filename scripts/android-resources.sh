#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes into
# target/classes, mends what Debian's aapt v1 rejects in their res/, and builds
# src/main/res with them into target/app-resources.ap_ and R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AARS=$T/aars
mkdir -p $AARS $T/classes $T/generated-sources/aapt
if [ ! -f $AARS/.done ] || [ -n "$(find $T/aar-files -newer $AARS/.done -name '*.aar')" ]; then
  rm -rf $AARS; mkdir -p $AARS
  for f in $T/aar-files/*.aar; do
    d=$AARS/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d $T/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch $AARS/.done
fi
# Nothing to do when neither the app's resources nor the libraries changed since the last run.
if [ -f $T/app-resources.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $AARS/.done -newer $T/app-resources.ap_ | head -1)" ]; then
  exit 0
fi
RES=(-S src/main/res)
PKGS=()
for d in $AARS/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${RES[@]}" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/aapt -F $T/app-resources.ap_
