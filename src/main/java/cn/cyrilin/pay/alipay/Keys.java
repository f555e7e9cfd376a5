package cn.cyrilin.pay.alipay;

/**
 * ************************************************************
 * 当前版本的SDK需要用到公钥，请参照以下方法生成公钥与私钥：
 * 私钥生成：
 * (1)openssl genrsa -out rsa_private_key.pem 1024，生成一个pem格式的私钥
 * rsa_private_key.pem
 * (2)openssl pkcs8 -topk8 -inform PEM -in rsa_private_key.pem -outform DER
 * -nocrypt
 * -out rsa_private_key_pkcs8.pem
 * 再转换成pkcs8格式，拷贝到此，注意保持完整的一行，不要出现多行情况。
 * <p/>
 * 公钥生成：
 * (1)openssl genrsa -out rsa_private_key.pem 1024, 同样先生成rsa_private_key
 * .pem私钥。
 * (2)openssl rsa -in rsa_private_key.pem  -out rsa_public_key.pem
 * -pubout 生成公钥
 * (3)openssl rsa -in rsa_public_key.pem  -pubin -RSAPublicKey_out
 * 获取public_key对应的components值。Modulus和Exponent就是public_key的两个
 * components
 * ************************************************************
 */
public class Keys {

    /**
     * X.509 public key in Base64 on a single line; splitting it across lines would break decoding.
     */
    public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

}
