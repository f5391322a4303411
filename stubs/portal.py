#!/usr/bin/env python3
"""Stand-in for the dealer portal, which can't be had here: GetInvoice.aspx and ProcCC.aspx.

Serves https://api.dealer-portal.example and https://api.payments.example on 127.0.0.1:443 (run it
as root). The app's JVM reaches it through stubs/hosts and stubs/tls/trust.p12, which this script
writes with a self-signed certificate on its first start (see pom.xml's argLine).
GetInvoice looks the repair order up in invoices.json beside it, under the server id (a=).
ProcCC checks the card (Luhn, expiry, CVV) and the amounts, then answers ErrorCode 0 with a new
confirmation number and the payment's fields, or a decline code with the reason and the same fields.
"""
import datetime
import json
import os
import ssl
import subprocess
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
TLS = os.path.join(HERE, "tls")
HOSTS = ("api.dealer-portal.example", "api.payments.example")


def tls_files():
    cert, key, trust = (os.path.join(TLS, name) for name in ("cert.pem", "key.pem", "trust.p12"))
    if not os.path.exists(trust):
        os.makedirs(TLS, exist_ok=True)
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "365",
                        "-subj", "/CN=" + HOSTS[0], "-addext",
                        "subjectAltName=" + ",".join("DNS:" + host for host in HOSTS),
                        "-keyout", key, "-out", cert], check=True, capture_output=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "portal", "-file", cert,
                        "-keystore", trust, "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, capture_output=True)
    return cert, key


def luhn(number):
    total = 0
    for i, digit in enumerate(int(d) for d in reversed(number)):
        if i % 2:
            digit = digit * 2 - 9 if digit > 4 else digit * 2
        total += digit
    return total % 10 == 0


def money(params, name):
    return round(float(params[name]), 2)


def check_payment(params):
    """The decline code and reason for a payment, or 0 and a receipt message."""
    number = params.get("CCNumber", "")
    if not (number.isdigit() and 12 <= len(number) <= 19 and luhn(number)):
        return 1, "The card number is not valid."
    try:
        month, year = int(params["ExpMonth"]), int(params["ExpYear"])
    except (KeyError, ValueError):
        return 2, "The expiry date is not valid."
    year += 2000 if year < 100 else 0
    today = datetime.date.today()
    if not 1 <= month <= 12 or (year, month) < (today.year, today.month):
        return 2, "The card has expired."
    cvv = params.get("CVV", "")
    if not (cvv.isdigit() and len(cvv) in (3, 4)):
        return 3, "The CVV is not valid."
    try:
        amount = money(params, "Amount")
        if "AmountBeforeTransactionFee" in params:
            base, fee = money(params, "AmountBeforeTransactionFee"), money(params, "TransactionFeeAmount")
            percent = float(params["TransactionFeePercent"])
            if abs(base * percent / 100 - fee) > 0.01 or abs(base + fee - amount) > 0.01:
                return 4, "The transaction fee does not match the amount."
    except (KeyError, ValueError):
        return 4, "The amount is not valid."
    if amount <= 0:
        return 4, "The amount is not valid."
    return 0, "Thank you. Your payment of $%.2f was received." % amount


class Portal(BaseHTTPRequestHandler):

    def answer(self, code, message, params):
        body = json.dumps({"ErrorCode": code, "ErrorMessage": message, "Params": params}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        query = {name: values[0] for name, values in parse_qs(url.query).items()}
        if not url.path.endswith("/GetInvoice.aspx"):
            return self.send_error(404)
        with open(os.path.join(HERE, "invoices.json")) as data:
            dealer = json.load(data).get(query.get("a"))
        if dealer is None:
            return self.answer(5, "Unknown server id.", None)
        invoice = dealer.get(query.get("ro"))
        if invoice is None:
            return self.answer(6, "Repair order %s was not found." % query.get("ro"), None)
        self.answer(0, "OK", dict(invoice, RoNumber=query["ro"]))

    def do_POST(self):
        if not urlsplit(self.path).path.endswith("/ProcCC.aspx"):
            return self.send_error(404)
        form = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        params = {name: values[0] for name, values in parse_qs(form).items()}
        code, message = check_payment(params)
        now = datetime.datetime.now()
        payment = {name: params.get(name) for name in (
            "CustomerEmail", "RoNumber", "RoDate", "Amount", "CCNumber", "ExpiryDate", "CVV",
            "AmountBeforeTransactionFee", "TransactionFeeAmount", "TransactionFeePercent")}
        payment.update(
            CustomerName=" ".join(filter(None, (params.get("CustomerFirstName"), params.get("CustomerLastName")))),
            TransactionDate=now.isoformat(timespec="seconds"),
            TransactionDateString=now.strftime("%m-%d-%Y %I:%M %p"),
            ConfirmationNumber=uuid.uuid4().hex[:10].upper() if code == 0 else "")
        self.answer(code, message, payment)


if __name__ == "__main__":
    cert, key = tls_files()
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server = ThreadingHTTPServer(("127.0.0.1", 443), Portal)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("Dealer portal stand-in on https://127.0.0.1:443 for " + " and ".join(HOSTS), flush=True)
    server.serve_forever()
