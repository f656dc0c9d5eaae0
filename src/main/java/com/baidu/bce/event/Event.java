/*
 * Groups nested marker classes whose type alone signals an occurrence such as login, logout or a
 * dialog dismissal. Two of them carry a payload: SetOptionMenuEvent holds an OptionMenuInfo and
 * ShowRecordCheckEvent holds a record id.
 */
package com.baidu.bce.event;

import com.baidu.bce.plugins.entity.OptionMenuInfo;

public class Event {

    public static class LoginResultEvent {

    }

    public static class LogoutEvent {

    }

    public static class DismissDialogEvent {

    }

    public static class ActivateAccountSuccessEvent {

    }

    public static class BeginRequestDataEvent {

    }

    public static class SubmitQualifyInfoSuccessEvent {

    }

    public static class HideNativeTitleBarEvent {

    }

    public static class SetOptionMenuEvent {
        private OptionMenuInfo optionMenuInfo;

        public OptionMenuInfo getOptionMenuInfo() {
            return optionMenuInfo;
        }

        public void setOptionMenuInfo(OptionMenuInfo optionMenuInfo) {
            this.optionMenuInfo = optionMenuInfo;
        }

        /**
         * This form leaves optionMenuInfo null until setOptionMenuInfo is called.
         */
        public SetOptionMenuEvent() {
        }

        public SetOptionMenuEvent(OptionMenuInfo optionMenuInfo) {
            this.optionMenuInfo = optionMenuInfo;
        }
    }

    public static class ShowRecordCheckEvent {
        private String recordId;

        public ShowRecordCheckEvent(String recordId) {
            this.recordId = recordId;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }
    }
}
