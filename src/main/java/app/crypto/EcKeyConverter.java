/*
 * Derives the EC public key of a private key by multiplying the curve generator by the private
 * scalar in affine coordinates over the prime field, then builds the key with KeyFactory.
 * toPublicKey drives multiply, which calls add once per doubling and once per set bit.
 */
package app.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

/** Public key of an EC private key on a prime curve: Q = d·G. */
public final class EcKeyConverter {
    private EcKeyConverter() {
    }

    /**
     * Any failure, such as a curve over a non-prime field failing the ECFieldFp cast or no EC key
     * factory, yields null rather than an exception.
     */
    public static PublicKey toPublicKey(ECPrivateKey privateKey) {
        try {
            ECParameterSpec params = privateKey.getParams();
            ECPoint q = multiply(params.getGenerator(), privateKey.getS(), params);
            return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(q, params));
        } catch (Exception e) {
            return null;
        }
    }

    private static ECPoint multiply(ECPoint point, BigInteger scalar, ECParameterSpec params) {
        ECPoint result = ECPoint.POINT_INFINITY;
        // Left-to-right double-and-add: for scalar 5 (binary 101) the result goes O to G, then 2G,
        // then 4G to 5G.
        for (int i = scalar.bitLength() - 1; i >= 0; i--) {
            result = add(result, result, params);
            if (scalar.testBit(i)) {
                result = add(result, point, params);
            }
        }
        return result;
    }

    private static ECPoint add(ECPoint a, ECPoint b, ECParameterSpec params) {
        if (a.equals(ECPoint.POINT_INFINITY)) {
            return b;
        }
        if (b.equals(ECPoint.POINT_INFINITY)) {
            return a;
        }
        BigInteger p = ((ECFieldFp) params.getCurve().getField()).getP();
        BigInteger lambda;
        if (a.equals(b)) {
            // A doubled point with y = 0 has a vertical tangent, so the result is the point at
            // infinity.
            if (a.getAffineY().signum() == 0) {
                return ECPoint.POINT_INFINITY;
            }
            // Tangent slope (3x² + a) / (2y) mod p, with the division done through the modular
            // inverse of 2y.
            lambda = a.getAffineX().pow(2).multiply(BigInteger.valueOf(3)).add(params.getCurve().getA())
                    .multiply(a.getAffineY().shiftLeft(1).modInverse(p)).mod(p);
        } else {
            // Equal x with unequal points means b is the negation of a, so their sum is infinity.
            if (a.getAffineX().equals(b.getAffineX())) {
                return ECPoint.POINT_INFINITY;
            }
            lambda = b.getAffineY().subtract(a.getAffineY())
                    .multiply(b.getAffineX().subtract(a.getAffineX()).modInverse(p)).mod(p);
        }
        BigInteger x = lambda.pow(2).subtract(a.getAffineX()).subtract(b.getAffineX()).mod(p);
        BigInteger y = lambda.multiply(a.getAffineX().subtract(x)).subtract(a.getAffineY()).mod(p);
        return new ECPoint(x, y);
    }
}
