/*
 * Carries a pick source built through PickRequestBuilder; the constructor is package-private, so
 * code outside this package can only get one from build().
 */
package result;

import contract.PickImageContract;

/**
 * What PickImageContract is asked to pick from.
 */
public class PickRequest {

    final PickImageContract.PickSource source;

    PickRequest(PickImageContract.PickSource source) {
        this.source = source;
    }

    public static class PickRequestBuilder {

        private PickImageContract.PickSource source;

        public PickRequestBuilder setSource(PickImageContract.PickSource source) {
            this.source = source;
            return this;
        }

        /**
         * With no setSource call the request carries a null source.
         */
        public PickRequest build() {
            return new PickRequest(source);
        }
    }
}
