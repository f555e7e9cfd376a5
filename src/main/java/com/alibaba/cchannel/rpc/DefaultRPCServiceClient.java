/*
 * Sends service requests over TCP when the push service is present and reports it is ready,
 * otherwise over an HTTP client created on first use, and writes trace fields for each call to one
 * action logger. Both the blocking and the callback form first call assembleSid with false and log
 * request metadata, then choose a transport again for that call. A failure of type INVALID_SID
 * leads to assembleSid with true and one more send; other failures are logged as failed and passed
 * on.
 */
package com.alibaba.cchannel.rpc;

import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.plugin.CloudPushService;
import com.alibaba.cchannel.rpc.impl.HttpRPCSerivceClient;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trace.ActionTraceLogger;
import com.alibaba.sdk.android.trace.TraceLoggerManager;

public class DefaultRPCServiceClient extends AbstractRPCServiceClient {
    private static final String TAG = "CCP-DefaultRPCServiceClient";
    /**
     * Created on first HTTP use and reused for later calls.
     */
    private RPCServiceClient httpBasedRPCServiceClient;
    /**
     * One logger for every call on this instance, so fields from overlapping calls land in the
     * same logger.
     */
    private ActionTraceLogger cloudRPCLogger;

    public DefaultRPCServiceClient() {
        this.cloudRPCLogger = TraceLoggerManager.INSTANCE.action("CloudRPC", "RPC");
    }

    public ServiceResponse call(ServiceRequest request) throws ServiceInvokeException {
        final long startTime = System.currentTimeMillis();

        try {
            assembleSid(request, false);
            this.log(request);
            // getRpcServiceClient records conn_type (plus did for TCP) while choosing the
            // transport.
            ServiceResponse response = this.getRpcServiceClient().call(request);
            this.cloudRPCLogger.info("req_size", request.payload.length);
            this.cloudRPCLogger.info("res_size", response.payload.length);
            // Milliseconds since method entry, so sid assembly and transport choice are included.
            this.cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
            this.cloudRPCLogger.success();
            return response;
        } catch (ServiceInvokeException e) {
            // Only INVALID_SID is retried, and only once; an exception from the second call
            // propagates as-is, and no success or failure is logged for it.
            if (!ServiceInvokeException.ServiceInvokeExceptionType.INVALID_SID.equals(e.getExceptionType())) {
                this.cloudRPCLogger.failed();
                throw e;
            } else {
                this.assembleSid(request, true);
                return this.getRpcServiceClient().call(request);
            }
        }
    }

    private void log(ServiceRequest request) {
        this.cloudRPCLogger.info("v", (byte) 18);
        this.cloudRPCLogger.info("platformId", CloudChannelConstants.getPlatformId());
        this.cloudRPCLogger.info("appKey", SecurityBoxHolder.getSecurityBox().getAppKey());
        this.cloudRPCLogger.info("time", System.currentTimeMillis());
        this.cloudRPCLogger.info("domain", request.getDomain());
        this.cloudRPCLogger.info("resource", request.getResource());
        this.cloudRPCLogger.info("version", request.getVersion());
    }

    public void call(final ServiceRequest request, final ServiceRequestCallback callback) {
        try {
            this.assembleSid(request, false);
            this.log(request);
            // The timer starts after sid assembly and metadata logging here, while the blocking
            // call starts it at method entry.
            final long startTime = System.currentTimeMillis();
            this.getRpcServiceClient().call(request, new ServiceRequestCallback() {
                public void onSuccess(ServiceResponse serviceResponse) {
                    DefaultRPCServiceClient.this.cloudRPCLogger.info("req_size", request.payload.length);
                    DefaultRPCServiceClient.this.cloudRPCLogger.info("res_size", serviceResponse.payload.length);
                    DefaultRPCServiceClient.this.cloudRPCLogger.info("code", "0");
                    DefaultRPCServiceClient.this.cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
                    DefaultRPCServiceClient.this.cloudRPCLogger.success();
                    callback.onSuccess(serviceResponse);
                }

                public void onFailed(ServiceInvokeException e) {
                    // The first attempt is logged as failed with code 1, then the resend uses the
                    // caller's callback directly, so the retry's outcome reaches the caller
                    // without this wrapper's logging.
                    if (ServiceInvokeException.ServiceInvokeExceptionType.INVALID_SID.equals(e.getExceptionType())) {
                        try {
                            DefaultRPCServiceClient.this.cloudRPCLogger.info("code", "1");
                            DefaultRPCServiceClient.this.cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
                            DefaultRPCServiceClient.this.cloudRPCLogger.failed();
                            DefaultRPCServiceClient.this.assembleSid(request, true);
                            DefaultRPCServiceClient.this.getRpcServiceClient().call(request, callback);
                        } catch (Exception retryException) {
                            DefaultRPCServiceClient.this.cloudRPCLogger.info("code", "2");
                            DefaultRPCServiceClient.this.cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
                            DefaultRPCServiceClient.this.cloudRPCLogger.failed();
                            callback.onFailed(new ServiceInvokeException(retryException));
                        }
                    } else {
                        DefaultRPCServiceClient.this.cloudRPCLogger.info("code", "2");
                        DefaultRPCServiceClient.this.cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
                        DefaultRPCServiceClient.this.cloudRPCLogger.failed();
                        callback.onFailed(e);
                    }

                }

                // Network problems go straight to the caller, with no trace fields logged.
                public void networkException() {
                    callback.networkException();
                }
            });
        } catch (Exception e) {
            // Anything thrown before the hand-off, such as from assembleSid, is reported through
            // the callback instead of being thrown.
            callback.onFailed(new ServiceInvokeException(e));
        }

    }

    private RPCServiceClient getRpcServiceClient() {
        try {
            CloudPushService service = AlibabaSDK.getService(CloudPushService.class);
            // TCP is used only when the service exists and says it is ready; a null service, a
            // not-ready state, or any exception while looking it up falls back to HTTP.
            if(service != null && service.isReadyForCommunicate()) {
                this.cloudRPCLogger.info("did", service.getDeviceID());
                this.cloudRPCLogger.info("conn_type", "1");
                Log.d("CCP-DefaultRPCServiceClient", "call with TCP ...");
                return service.getTcpServiceClient();
            } else {
                this.cloudRPCLogger.info("conn_type", "2");
                return this.getHttpRpcServiceClient();
            }
        } catch (Exception e) {
            this.cloudRPCLogger.info("conn_type", "2");
            return this.getHttpRpcServiceClient();
        }
    }

    private RPCServiceClient getHttpRpcServiceClient() {
        if(this.httpBasedRPCServiceClient == null) {
            this.httpBasedRPCServiceClient = new HttpRPCSerivceClient();
        }

        Log.d("CCP-DefaultRPCServiceClient", "call with HTTP ...");
        return this.httpBasedRPCServiceClient;
    }
}
