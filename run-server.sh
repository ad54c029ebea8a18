#!/usr/bin/env bash
# Builds the plugin and starts the real CraftBukkit 1.8.8 server with it, on 127.0.0.1:25565.
# The server stops at once until server/eula.txt holds eula=true (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests package
mvn -q dependency:copy -Dartifact=com.github.azbh111:craftbukkit-1.8.8:R -DoutputDirectory=server
mkdir -p server/plugins
cp target/BBContraband.jar server/plugins/
cd server
exec java -cp craftbukkit-1.8.8-R.jar org.bukkit.craftbukkit.Main --online-mode false --host 127.0.0.1 --nojline
