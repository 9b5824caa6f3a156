-- Prosody for the chat tests: the app's chat domain on 127.0.0.1:5222, plain c2s without TLS.
data_path = "/var/lib/prosody"
pidfile = "/var/lib/prosody/prosody.pid"
log = { info = "/var/lib/prosody/prosody.log" }
certificates = "/etc/prosody/certs"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "posix" }
modules_disabled = { "s2s" }
authentication = "internal_hashed"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "chat.example"
