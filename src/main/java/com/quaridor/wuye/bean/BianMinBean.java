/*
 * Nested data classes for the convenience-service list; each service has a name, an icon and an
 * address, and the fields are exposed through getters only.
 */
package com.quaridor.wuye.bean;

/** The convenience services. */
public class BianMinBean {
    /**
     * Wrapper for the returned data; here it holds only the nested service type.
     */
    public static class ReturnDataBean {
        /** A service, opened as a web page. */
        public static class ServiceMoreBean {
            private String service_name;
            private String service_ico;
            private String service_url;

            public String getService_name() {
                return service_name;
            }

            public String getService_ico() {
                return service_ico;
            }

            public String getService_url() {
                return service_url;
            }
        }
    }
}
