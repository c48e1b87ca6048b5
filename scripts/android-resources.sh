#!/usr/bin/env bash
# Run by Maven at generate-sources (see pom.xml): does what the Android Gradle plugin would.
# Unpacks the AARs that Maven copied to target/aars, puts their classes beside the app's, and
# compiles the app's and the libraries' resources with Debian's aapt into target/resources.ap_,
# the package that Robolectric reads. The checked-in R.java stays the app's R: its ids are pinned
# through a public.xml made from it, and only the libraries' R classes are taken from aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/pins" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/pins/values" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

res=()
pkgs=()
for aar in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  out="$T/classes"
  [ "$scope" = test ] && out="$T/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' > /dev/null
  done
  [ "$scope" = test ] && continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] || continue
  # aapt 1 reads none of these newer forms.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
  find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res+=(-S "$dir/res")
done

# One <public> per field of R.java, so that aapt gives each resource the id the code holds.
awk '
  /static final class/ { type = $5 }
  /public static final int/ {
    name = $5; id = $7; sub(/;/, "", id)
    if (type == "style") gsub(/_/, ".", name)
    if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, id
  }
  BEGIN { print "<resources>" } END { print "</resources>" }
' src/main/java/com/dorvarex/devilfishtoolkit/R.java > "$T/pins/values/public.xml"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S "$T/pins" -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f "$T/generated-sources/r/com/dorvarex/devilfishtoolkit/R.java"
