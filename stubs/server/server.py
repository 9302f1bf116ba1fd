"""Stand-in for the app's server at applinks.example: serves the files under www/ over HTTPS on
127.0.0.1:443 with a self-signed certificate that start.sh makes. Nothing is canned: what is in
the folder is what the app gets."""
import functools
import http.server
import os
import ssl
import sys

here = os.path.dirname(os.path.abspath(__file__))
port = int(sys.argv[1]) if len(sys.argv) > 1 else 443
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.join(here, "www"))
server = http.server.ThreadingHTTPServer(("127.0.0.1", port), handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(os.path.join(here, "cert.pem"), os.path.join(here, "key.pem"))
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
