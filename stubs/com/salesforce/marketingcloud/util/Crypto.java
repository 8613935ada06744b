// Stand-in for the marketing-cloud SDK's storage crypto (the SDK is not served): the stand-in's
// storage keeps its rows as they are given, so there is nothing to decrypt.
package com.salesforce.marketingcloud.util;

public final class Crypto {
}
