#!/usr/bin/env bash
# Installs what the build needs and a clean machine lacks: Debian's aapt and the framework
# resources it links against (one does not bring the other).
set -euo pipefail
if ! command -v aapt > /dev/null || ! command -v unzip > /dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    sudo=""
    [ "$(id -u)" = 0 ] || sudo=sudo
    $sudo apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq aapt android-framework-res unzip
fi
