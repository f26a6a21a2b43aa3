package ciphers

/** A record cipher session: its cipher (and so its IV). */
class CipherSession(val cipher: javax.crypto.Cipher)
