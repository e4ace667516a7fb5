/*
 * Builds S3 clients from temporary session credentials and wraps them in a TransferUtility for
 * transfers. getS3Client pairs the given token and keys with the region named by the Control
 * singleton. It then points the client at a custom endpoint with path-style addressing.
 * getTransferUtility builds a fresh client through getS3Client on every call, and both methods
 * overwrite the static fields with the newest instance.
 */
package com.elnozo.networkdisk.utils;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.elnozo.networkdisk.Control;

public class AmazonS3ClientUtils {
    private static AmazonS3Client amazonS3Client;
    private static TransferUtility utility;

    /**
     * @return AmazonS3Client
     * getS3Client Amazon s3 client
     */
    public static AmazonS3Client getS3Client(String sessionToken, String userId, String controlKey, String controlEndPoint) {
        // These anonymous credentials return the caller's captured strings on every request. A new
        // client is needed whenever the session token changes.
        AWSSessionCredentials awsSessionCredentials = new AWSSessionCredentials() {
            @Override
            public String getSessionToken() {
                return sessionToken;
            }

            @Override
            public String getAWSAccessKeyId() {
                return userId;
            }

            @Override
            public String getAWSSecretKey() {
                return controlKey;
            }
        };

        Region region = Region.getRegion(Control.getInstance().getRegionName());
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxConnections(10000000);
        clientConfiguration.setEnableGzip(true);

        // Path-style access puts the bucket name in the URL path rather than the host name.
        // Payloads are signed, and content MD5 checks are skipped.
        S3ClientOptions s3ClientOptions = S3ClientOptions.builder()
                .setPathStyleAccess(true)
                .disableChunkedEncoding()
                .setAccelerateModeEnabled(false)
                .setPayloadSigningEnabled(true)
                .skipContentMd5Check(true)
                .build();
        amazonS3Client = new AmazonS3Client(awsSessionCredentials, region, clientConfiguration);
        amazonS3Client.setS3ClientOptions(s3ClientOptions);
        // The endpoint is set after construction, so requests go to this endpoint rather than the
        // region's default one.
        amazonS3Client.setEndpoint(controlEndPoint);
        return amazonS3Client;
    }


    /**
     * @param context upload context
     * @return TransferUtility
     * get TransferUtility
     */
    public static TransferUtility getTransferUtility(String sessionToken, String userId, String controlKey, String controlEndPoint, Context context) {
        //instantiating transfer utility
        TransferUtilityOptions options = new TransferUtilityOptions();
        options.setTransferThreadPoolSize(100);
        options.setTransferServiceCheckTimeInterval(10*60*1000L);
        // A new S3 client is built from the same four values on each call and handed to the
        // builder together with the context.
        utility = TransferUtility.builder()
                .s3Client(getS3Client(sessionToken, userId, controlKey, controlEndPoint))
                .context(context).build();
        return utility;
    }
}
