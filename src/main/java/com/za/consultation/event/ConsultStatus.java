/*
 * Status value assembled through the nested Builder. The Builder constructor takes type, duration
 * and enabled, the chained setters add code, label and id, and build() copies all six values into
 * a new ConsultStatus. The fields stay public and mutable after building.
 */
package com.za.consultation.event;

public class ConsultStatus {
    public int code;
    public int type;
    public boolean enabled;
    public String label;
    public long duration;
    public long id;

    /**
     * Private, so Builder.build() is the only way to create an instance; values are copied, so
     * later Builder changes don't reach instances already built.
     */
    private ConsultStatus(Builder builder) {
        this.code = builder.code;
        this.type = builder.type;
        this.enabled = builder.enabled;
        this.duration = builder.duration;
        this.label = builder.label;
        this.id = builder.id;
    }

    /**
     * The isType predicates compare type with 1 through 5; a type outside that range makes all
     * five return false.
     */
    public boolean isTypeOne() {
        return this.type == 1;
    }

    public boolean isTypeTwo() {
        return this.type == 2;
    }

    public boolean isTypeThree() {
        return this.type == 3;
    }

    public boolean isTypeFour() {
        return this.type == 4;
    }

    public boolean isTypeFive() {
        return this.type == 5;
    }

    public static class Builder {
        public int code;
        public int type;
        public boolean enabled;
        public long duration;
        public String label;
        public long id;

        public Builder(int type, long duration, boolean enabled) {
            this.type = type;
            this.duration = duration;
            this.enabled = enabled;
        }

        /**
         * Each setter returns the same Builder so calls chain; if unset, code and id stay 0 and
         * label stays null.
         */
        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public ConsultStatus build() {
            return new ConsultStatus(this);
        }
    }
}
