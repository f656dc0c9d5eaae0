package com.baidu.bce.moudel.record.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 网站基本信息的实体类
 */
public class WebsiteInfo implements Serializable {

    private String portrait; // (string, optional): 头像地址
    private String combinedPic; // (string, optional): 头像和名称合成图片地址
    private String remark; // (string, optional): 管理员备注
    private String status; // (string, optional): 备案状态: PREFILING-预备案,FILING-开通,FILING_FINISH-待管局备案,FILING_SUCCESS-管局备案通过,FILING_FAIL-管局备案拒绝,PREFILING_UNAUTH-预备案审核结果未确认,DEL-删除,CREATING-备案新建中,
    private List<Domains> domains; //(array, optional): 域名具体信息
    /**
     * Primitive, so an unset type reads as 0 rather than absent.
     */
    private int type;  // (integer, optional): 网站类型
    private Contact contact; // (object, optional): 网站联系人,
    private String name; // (string, optional): 网站名称,
    private String homepage; // (string, optional): 首页地址
    private String ip; //: 主要IP,
    private String operationType; // (string, optional): 用户创建预备案时区分修改和新增:modify：用户修改备案信息；new表示用户新增备案信息
    private List<PrefixCondition> prefixCondition; // (array, optional): 管理员预备案时区分前缀备案通过：预留字段后期
    private String sheet; // (string, optional): 管局表格地址
    private String id;  // (string, optional): id
    /**
     * The int defaults to 0, which the trailing comment lists as a first filing, so an unset
     * serviceType cannot be told apart from a real first filing.
     */
    private int serviceType; // (integer, optional): 是否首次备案：0 首次备案 1 新增备案 3第二次及以后备案
    private List<Integer> language;
    private String beianNum;
    private List<String> ips;

    // 两个网站信息以联系人判断是否相同
    @Override
    public boolean equals(Object o) {
        // Only contact takes part; id, name, domains and the rest are ignored, so two different
        // sites with equal contacts are equal and a HashSet keeps just one. A null contact on
        // either side compares equal only to another null contact.
        if (o instanceof WebsiteInfo) {
            Contact other = ((WebsiteInfo) o).contact;
            return contact == null ? other == null : contact.equals(other);
        }
        return false;
    }

    public String getBeianNum() {
        return beianNum;
    }

    public String getCombinedPic() {
        return combinedPic;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object, and it is
     * null if never set. The same holds for getIps, getLanguage and getPrefixCondition.
     */
    public List<Domains> getDomains() {
        return domains;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public List<String> getIps() {
        return ips;
    }

    public List<Integer> getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getPortrait() {
        return portrait;
    }

    public List<PrefixCondition> getPrefixCondition() {
        return prefixCondition;
    }

    public String getRemark() {
        return remark;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getSheet() {
        return sheet;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // The hash comes from contact alone to stay consistent with equals, and a null contact
        // counts as 0. For example, a contact hash of 100 gives 31 *
        // 17 + 100 = 627, and int overflow simply wraps.
        int result = 17;
        result = 31 * result + (contact == null ? 0 : contact.hashCode());
        return result;
    }

    public void setBeianNum(String beianNum) {
        this.beianNum = beianNum;
    }

    public void setCombinedPic(String combinedPic) {
        this.combinedPic = combinedPic;
    }

    /**
     * equals and hashCode depend on contact, so replacing it, or its name or identification, while
     * this object is in a HashSet or is a HashMap key leaves that entry unreachable.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setDomains(List<Domains> domains) {
        this.domains = domains;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setLanguage(List<Integer> language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPrefixCondition(List<PrefixCondition> prefixCondition) {
        this.prefixCondition = prefixCondition;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setSheet(String sheet) {
        this.sheet = sheet;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class Domains implements Serializable {
        private String domain; // string (套餐域名或端口), optional,
        /**
         * Primitive int, so a missing error code reads as 0.
         */
        private int errorCode; // integer, optional: 错误码，
        private String file; // string, optional: 审核材料，
        private String ip; // string, optional: IP地址

        public String getDomain() {
            return domain;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getFile() {
            return file;
        }

        public String getIp() {
            return ip;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

    }

    public static class PrefixCondition implements Serializable {
        private List<String> files; // (array, optional): files,前缀备案审核材料,
        private String number; // (string, optional): 备案号,前缀备案号
        /**
         * Defaults to 0, which the list gives as prefix filing review, so an object built without
         * setType reports 0, not -1 for no record.
         */
        private int type; // (integer, optional): 0:前缀备案审核,1:前缀备案核准,2:真实信息审核列表,3:点位信息审核列表,-1:无记录

        public List<String> getFiles() {
            return files;
        }

        public String getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }

        public void setFiles(List<String> files) {
            this.files = files;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Its equals and hashCode also decide when two WebsiteInfo objects are equal, so changing the
     * fields compared here changes site equality as well.
     */
    public static class Contact implements Serializable {
        private String remark; // (string, optional): 管理员备注,
        private String id; // (string, optional): 备案联系人id,
        private String mobile; // (string, optional): 手机号,
        private String address; // (string, optional): 通讯地址,
        private String code; // (string, optional): 邮政编码,
        private String name; // (string, optional): 姓名,
        /**
         * Defaults to false when never set.
         */
        private boolean hasFaceAuth; // (boolean, optional): 用户是否人脸核验过
        private String emergencyPhone; // (string, optional): 紧急联系方式
        private String identification; // (string, optional): 证件号码
        private String file; // (string, optional): 审核材料地址
        private String email; // (string, optional): 邮箱
        private String officeTelephone; // (string, optional): 办公电话
        /**
         * Defaults to 0, which lies outside the listed codes 1 to 14, so 0 means it was never set
         * or the source sent 0.
         */
        private int identificationType; // (integer, optional): identificationType:1 营业执照，2 事业单位法人证书，3 社会团体法人证书，4 律师事务所执业许可证，5 非企业专业服务机构执业许可证，6 党政机关和社会团体，7 高等院校及中小学，8 街道居委会和村委会，9 取得计生证明的个体，10 字号查询函，11 无字号查询回函，12 无名示函，13 市场监督管理局证明函明，14 非法人单位核准投资设立证明
        private String identificationAddress; // (string, optional): 证件所在地址库Id
        private boolean ifUploadCheckVideo = false;// (bool, optional):最终是否进行过录制比对环节；通过接口查询返回，切勿在页面传递时设置
        /**
         * Starts false, like ifUploadCheckVideo. Its accessors drop the "if" and are named
         * isNeedUploadCheckVideo and setNeedUploadCheckVideo.
         */
        private boolean ifNeedUploadCheckVideo = false;
        private int imType;
        private String imAccount;

        @Override
        public boolean equals(Object o) {
            if (o instanceof Contact) {
                Contact contact = (Contact) o;
                // Only name and identification are compared; mobile, id and the rest are ignored.
                // A null name or identification compares equal only to another null.
                return (name == null ? contact.name == null : name.equals(contact.name))
                        && (identification == null ? contact.identification == null
                        : identification.equals(contact.identification));
            } else {
                return false;
            }
        }

        public String getAddress() {
            return address;
        }

        public String getCode() {
            return code;
        }

        public String getEmail() {
            return email;
        }

        public String getEmergencyPhone() {
            return emergencyPhone;
        }

        public String getFile() {
            return file;
        }

        public String getId() {
            return id;
        }

        public String getIdentification() {
            return identification;
        }

        public String getIdentificationAddress() {
            return identificationAddress;
        }

        public int getIdentificationType() {
            return identificationType;
        }

        public String getImAccount() {
            return imAccount;
        }

        public int getImType() {
            return imType;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getOfficeTelephone() {
            return officeTelephone;
        }

        public String getRemark() {
            return remark;
        }

        @Override
        public int hashCode() {
            int result = 17;
            // Uses the same two fields as equals, so equal contacts hash alike, and a null field
            // counts as 0. For example, a name hash of 10 and an identification hash of 20 give 31 *
            // (31 * 17 + 10) + 20 = 31 * 537 + 20 = 16667.
            result = 31 * result + (name == null ? 0 : name.hashCode());
            result = 31 * result + (identification == null ? 0 : identification.hashCode());
            return result;
        }

        public boolean isHasFaceAuth() {
            return hasFaceAuth;
        }

        public boolean isNeedUploadCheckVideo() {
            return ifNeedUploadCheckVideo;
        }

        public boolean isUploadCheckVideo() {
            return ifUploadCheckVideo;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmergencyPhone(String emergencyPhone) {
            this.emergencyPhone = emergencyPhone;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setHasFaceAuth(boolean hasFaceAuth) {
            this.hasFaceAuth = hasFaceAuth;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdentification(String identification) {
            this.identification = identification;
        }

        public void setIdentificationAddress(String identificationAddress) {
            this.identificationAddress = identificationAddress;
        }

        public void setIdentificationType(int identificationType) {
            this.identificationType = identificationType;
        }

        public void setImAccount(String imAccount) {
            this.imAccount = imAccount;
        }

        public void setImType(int imType) {
            this.imType = imType;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeedUploadCheckVideo(boolean ifNeedUploadCheckVideo) {
            this.ifNeedUploadCheckVideo = ifNeedUploadCheckVideo;
        }

        public void setOfficeTelephone(String officeTelephone) {
            this.officeTelephone = officeTelephone;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUploadCheckVideo(boolean ifUploadCheckVideo) {
            this.ifUploadCheckVideo = ifUploadCheckVideo;
        }
    }

}
