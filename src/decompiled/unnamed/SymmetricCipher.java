/*
 * An interface for encrypting and decrypting byte arrays with a caller-supplied key. Both methods
 * declare the key, parameter, padding and block-size exceptions, so these failures reach the
 * caller.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface SymmetricCipher {
    byte[] encrypt(byte[] input, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException;

    byte[] decrypt(byte[] input, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException;
}
