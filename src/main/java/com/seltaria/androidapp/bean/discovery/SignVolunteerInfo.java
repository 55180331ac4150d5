/*
 * Holds one question with its id, text, type and a list of options, each option carrying its own
 * id, text and questionid.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class SignVolunteerInfo implements Serializable {
    private String id;
    private String info;
    private List<SignVolunteerInfo.OptionBean> option;
    private String type;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public List<SignVolunteerInfo.OptionBean> getOption() {
        return option;
    }

    public String getType() {
        return type;
    }

    public static class OptionBean implements Serializable {
        /**
         * Links the option to a question by id. Nothing here checks that it equals the enclosing
         * object's id.
         */
        private String questionid;
        private String info;
        private String id;

        public String getQuestionid() {
            return questionid;
        }

        public String getInfo() {
            return info;
        }

        public String getId() {
            return id;
        }
    }
}
