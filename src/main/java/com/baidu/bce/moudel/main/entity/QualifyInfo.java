/*
 * Holds a qualification record: a type string plus two RealNameInfo entries, one for the company
 * side and one for the person side. Each value is filled only through a setter and read back
 * unchanged by its getter. RealNameInfo can nest another RealNameInfo under its own person field,
 * so a record can carry a chain of entries. Both classes implement Serializable, so the whole tree
 * can go through Java serialization as long as every nested object can too.
 */
package com.baidu.bce.moudel.main.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QualifyInfo implements Serializable {

    private RealNameInfo company;
    private RealNameInfo person;
    private String type;

    public RealNameInfo getCompany() {
        return company;
    }

    public RealNameInfo getPerson() {
        return person;
    }

    public String getType() {
        return type;
    }

    public void setCompany(RealNameInfo company) {
        this.company = company;
    }

    public void setPerson(RealNameInfo person) {
        this.person = person;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class RealNameInfo implements Serializable {

        private String gradeStatus;
        /**
         * Gson reads and writes this field under the JSON key in_white_list instead of its Java
         * name. The Boolean wrapper stays null when the key is absent, and callers must tell that
         * apart from false.
         */
        @SerializedName("in_white_list")
        private Boolean inWhiteList;
        private String name;
        private String number;
        /**
         * 个人
         */
        private RealNameInfo person;
        /**
         * Gson maps this field to the key personal_pass. It is null rather than false when the
         * payload omits it.
         */
        @SerializedName("personal_pass")
        private Boolean personalPass;
        private List<String> reason;
        private String status;

        public String getGradeStatus() {
            return gradeStatus;
        }

        public Boolean getInWhiteList() {
            return inWhiteList;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public RealNameInfo getPerson() {
            return person;
        }

        public Boolean getPersonalPass() {
            return personalPass;
        }

        public List<String> getReason() {
            return reason;
        }

        public String getStatus() {
            return status;
        }

        public void setGradeStatus(String gradeStatus) {
            this.gradeStatus = gradeStatus;
        }

        public void setInWhiteList(Boolean inWhiteList) {
            this.inWhiteList = inWhiteList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPerson(RealNameInfo person) {
            this.person = person;
        }

        public void setPersonalPass(Boolean personalPass) {
            this.personalPass = personalPass;
        }

        public void setReason(List<String> reason) {
            this.reason = reason;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
