#!/bin/sh
# Packs the manifest and resources with aapt, each at the id that R.java gives it, and takes the
# classes of androidx.test:monitor (an AAR, $1) out for the tests.
set -e
rm -rf target/res && mkdir -p target/monitor && cp -r src/main/res target/res
awk 'BEGIN { print "<resources>" } / class / { t = $5 } / int / { if (t == "style") gsub("_", ".", $4)
  printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, $4, substr($6, 1, 10) } END { print "</resources>" }' \
  src/main/java/cl/sytador/preventa/movil/R.java > target/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res -F target/resources.ap_ \
  -I "$(dpkg -L android-framework-res | grep 'framework-res.apk$')"
cd target/monitor && jar xf "$1" classes.jar
