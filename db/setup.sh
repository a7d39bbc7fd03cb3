#!/bin/bash
# Installs and starts Firebird 3.0 and the PDF printer (the printer's stand-in), makes SYSDBA's
# password masterkey and creates the databases from db/schema.sql. It may run again.
set -e
cd "$(dirname "$0")"
pacotes="firebird3.0-server cups cups-bsd printer-driver-cups-pdf poppler-utils xvfb xauth"
if ! dpkg -s $pacotes >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y $pacotes
fi

aberta() { (echo > /dev/tcp/127.0.0.1/$1) 2>/dev/null; }

# Firebird, on 127.0.0.1:3050
if ! aberta 3050; then
    mkdir -p /run/firebird3.0 && chown firebird:firebird /run/firebird3.0
    su firebird -s /bin/sh -c '/usr/sbin/fbguard -daemon -forever'
    for i in $(seq 30); do aberta 3050 && break; sleep 1; done
fi
. /etc/firebird/3.0/SYSDBA.password
for banco in pedidos pedidos_teste; do
    arquivo=/var/lib/firebird/3.0/data/$banco.fdb
    [ -f "$arquivo" ] || { echo "CREATE DATABASE 'localhost:$arquivo' USER 'SYSDBA' PASSWORD '$ISC_PASSWORD' DEFAULT CHARACTER SET WIN1252;"; cat schema.sql; } | isql-fb -q
done
if [ "$ISC_PASSWORD" != masterkey ]; then
    echo "ALTER USER SYSDBA PASSWORD 'masterkey';" | isql-fb -q -user SYSDBA -password "$ISC_PASSWORD" localhost:/var/lib/firebird/3.0/data/pedidos.fdb
    sed -i 's/^ISC_PASSWORD=.*/ISC_PASSWORD="masterkey"/' /etc/firebird/3.0/SYSDBA.password
fi

# The printer: CUPS with the cups-pdf virtual printer, default, writes each job as a PDF in ~/PDF
if ! aberta 631; then
    /usr/sbin/cupsd
    for i in $(seq 30); do aberta 631 && break; sleep 1; done
fi
lpadmin -p PDF -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
lpadmin -d PDF
