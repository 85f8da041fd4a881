/*
 * Holds one request outcome as an immutable set of status, payload, message and error code.
 * Factory's static builders produce each combination: success with data and an optional message, a
 * network error with every other field null, and a business error with a message and an optional
 * code. Companion forwards a subset of these to Factory. Callers branch on isSuccess,
 * isNetworkError or isBusinessError and then read the getters; equality and hashing cover all four
 * fields.
 */
package com.talreren.base;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 封装网络请求结果。对于接口，以Resource<T>的形式封装成功get没有，有就拿到data、错误信息等，
 * 然后再用isSuccess()、isNetworkError()、isBusinessError()等判断结果类型后再根据结果类型做处理。
 */
public final class Resource<T> {
    /**
     * Every factory method sets this to a non-null constant, and the three is* checks compare it
     * by identity.
     */
    private final Status status;
    private final T data;
    private final String message;
    private final String errorCode;

    public Resource(Status status, T data, String message, String errorCode) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.errorCode = errorCode;
    }

    public final T getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }

    public final String getErrorCode() {
        return errorCode;
    }

    public final boolean isSuccess() {
        if (TextUtils.isEmpty(status.toString())) return false;
        return Status.SUCCESS == status;
    }

    public final boolean isNetworkError() {
        return status == Status.NETWORK_ERROR;
    }

    public final boolean isBusinessError() {
        return status == Status.BUSINESS_ERROR;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof Resource) {
            Resource other = (Resource) obj;
            // Compares all four fields with null-tolerant equality, so two network errors built
            // separately are equal.
            return Intrinsics.areEqual(this.status, other.status) && Intrinsics.areEqual(this.data, other.data) && Intrinsics.areEqual(this.message, other.message) && Intrinsics.areEqual(this.errorCode, other.errorCode);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        Status status = this.status;
        // Folds the fields in declaration order with multiplier 31, counting null as 0. A network
        // error gives hash(status)*31*31*31, because every later term adds 0.
        int result = (status != null ? status.hashCode() : 0) * 31;
        T data = this.data;
        result = (result + (data != null ? data.hashCode() : 0)) * 31;
        String text = this.message;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.errorCode;
        return result + (text != null ? text.hashCode() : 0);
    }

    public String toString() {
        return "Resource(status=" + this.status + ", data=" + this.data + ", message=" + this.message + ", errorCode=" + this.errorCode + ")";
    }

    /**
     * Factory's methods are static, so calls through this field and calls through the class reach
     * the same code.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {

        private Factory() {
        }

        /**
         * Leaves message and errorCode null.
         */
        public static <T> Resource<T> success(T data) {
            return new Resource<>(Status.SUCCESS, data, null, null);
        }

        public static <T> Resource<T> successWithMessage(T data, String message) {
            return new Resource<>(Status.SUCCESS, data, message, null);
        }

        /**
         * The status is the only field that tells this apart, since payload, message and code are
         * all null.
         */
        public static <T> Resource<T> networkError() {
            return new Resource<>(Status.NETWORK_ERROR, null, null, null);
        }

        public static <T> Resource<T> businessError(String message) {
            return new Resource<>(Status.BUSINESS_ERROR, null, message, null);
        }

        public static <T> Resource<T> businessErrorWithCode(String errorCode, String message) {
            return new Resource<>(Status.BUSINESS_ERROR, null, message, errorCode);
        }

        /**
         * Produces BUSINESS_ERROR with null message and code, not NETWORK_ERROR.
         */
        public static <T> Resource<T> error() {
            return businessError(null);
        }

        public static <T> Resource<T> error(String message) {
            return businessError(message);
        }

        public static <T> Resource<T> error(String errorCode, String message) {
            return businessErrorWithCode(errorCode, message);
        }

        /**
         * Gives the same result as error(errorCode, message).
         */
        public static <T> Resource<T> errorWithCode(String errorCode, String message) {
            return businessErrorWithCode(errorCode, message);
        }

        /**
         * 请求失败（网络错误）
         */
        public static <T> Resource<T> failure() {
            // failure maps to NETWORK_ERROR, while every error overload maps to BUSINESS_ERROR.
            return networkError();
        }
    }

    /**
     * 同 Factory
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Each method here delegates to Factory; both netError and failure yield NETWORK_ERROR.
         */
        public static <T> Resource<T> success(T data) {
            return Factory.success(data);
        }

        public static <T> Resource<T> error() {
            return Factory.error();
        }

        public static <T> Resource<T> error(String message) {
            return Factory.error(message);
        }

        public static <T> Resource<T> failure() {
            return Factory.failure();
        }

        public static <T> Resource<T> netError() {
            return Factory.networkError();
        }
    }
}
