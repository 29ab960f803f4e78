/*
 * Keeps the real-name state in static fields of the nested holder, so every caller in the process
 * shares one copy until a setter changes it. Before any setter runs, both flags read false and the
 * tips read null.
 */
package state;

/** The device's real-name state for this process, as last reported by the server or a verify. */
public class RealNameState {

    public static class RealNameStateHolder {
        private static boolean realNameValid;
        private static boolean adult;
        private static String linkTips;
        private static String linkTips2;

        public static void setRealNameValid(boolean valid) {
            realNameValid = valid;
        }

        public static boolean isRealNameValid() {
            return realNameValid;
        }

        public static void setAdult(boolean isAdult) {
            adult = isAdult;
        }

        public static boolean isAdult() {
            return adult;
        }

        public static void setLinkTips(String tips) {
            linkTips = tips;
        }

        public static String getLinkTips() {
            return linkTips;
        }

        public static void setLinkTips2(String tips) {
            linkTips2 = tips;
        }
    }
}
