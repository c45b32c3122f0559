/*
 * Declares string encryption and decryption, each of which can fail with CryptoException.
 */
package com.brabelia.common.util.crypto;

/**
 * Encrypts and decrypts strings.
 */
public interface Encryptor {

    String encrypt(String clearText) throws CryptoException;

    String decrypt(String cipherText) throws CryptoException;
}
