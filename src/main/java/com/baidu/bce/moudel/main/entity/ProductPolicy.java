/*
 * Gson-mapped policy model. A policy record carries ids, timestamps, a type, an Acl and a list of
 * ProductEntry. Each ProductEntry holds Condition and Entry lists, and each Entry may list
 * Instance objects. @SerializedName maps the snake_case JSON keys update_time, domain_id,
 * policy_type and create_time, plus _id, onto camelCase fields, and every other field maps under
 * its own name. All nested types are static, so Gson can build them without an outer instance.
 * Timestamps stay raw Strings, and lists stay null when the JSON omits them.
 */
package com.baidu.bce.moudel.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductPolicy {
    /**
     * Without this annotation Gson would look for the key updateTime, and the field would stay
     * null for input that uses update_time.
     */
    @SerializedName("update_time")
    private String updateTime;
    @SerializedName("domain_id")
    private String domainId;
    private String id;
    /**
     * acl holds a flat access control list while productEntries holds a per-product breakdown;
     * nothing in this class keeps the two in step.
     */
    private Acl acl;
    /**
     * Primitive, so a missing internal key reads false rather than null.
     */
    private boolean internal;
    private String name;
    @SerializedName("policy_type")
    private String policyType;
    @SerializedName("create_time")
    private String createTime;
    private String description;
    private List<ProductEntry> productEntries;

    public Acl getAcl() {
        return acl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPolicyType() {
        return policyType;
    }

    public List<ProductEntry> getProductEntries() {
        return productEntries;
    }

    public String getProductName() {
        return productName;
    }

    public String getService() {
        return service;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setAcl(Acl acl) {
        this.acl = acl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public void setProductEntries(List<ProductEntry> productEntries) {
        this.productEntries = productEntries;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Declared after the accessors; position does not matter to Java or to Gson's name-based
     * mapping. This productName belongs to the policy and is separate from
     * ProductEntry.productName.
     */
    private String productName;
    private String service;


    /**
     * Access control list with its own id and version strings; accessControlList stays null when
     * the JSON omits it.
     */
    public static class Acl {
        private String id;
        private String version;
        private List<AccessControl> accessControlList;

        public List<AccessControl> getAccessControlList() {
            return accessControlList;
        }

        public String getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public void setAccessControlList(List<AccessControl> accessControlList) {
            this.accessControlList = accessControlList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * One access rule: effect, region and service as Strings, with permission and resource as
     * String lists. effect is free text, and no enum restricts its values.
     */
    public static class AccessControl {
        private String effect;
        private String region;
        private String service;

        public String getEffect() {
            return effect;
        }

        public List<String> getPermission() {
            return permission;
        }

        public String getRegion() {
            return region;
        }

        public List<String> getResource() {
            return resource;
        }

        public String getService() {
            return service;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public void setPermission(List<String> permission) {
            this.permission = permission;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setResource(List<String> resource) {
            this.resource = resource;
        }

        public void setService(String service) {
            this.service = service;
        }

        /**
         * Declared after the accessors, which changes nothing in how Gson fills them; both lists
         * stay null when absent.
         */
        private List<String> permission;
        private List<String> resource;
    }

    /**
     * Per-product rule made of its own effect, a list of Condition and a list of Entry, with
     * productName and serviceName as plain strings. Its effect field is separate from
     * AccessControl.effect and from any value in the Acl.
     */
    public static class ProductEntry {
        private List<Condition> conditions;
        private String effect;
        private List<Entry> entries;
        private String productName;
        private String serviceName;

        public List<Condition> getConditions() {
            return conditions;
        }

        public String getEffect() {
            return effect;
        }

        public List<Entry> getEntries() {
            return entries;
        }

        public String getProductName() {
            return productName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setConditions(List<Condition> conditions) {
            this.conditions = conditions;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public void setEntries(List<Entry> entries) {
            this.entries = entries;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }

    /**
     * Key, operator and value triple, all strings; nothing here evaluates the operator against the
     * value or checks that the key is known.
     */
    public static class Condition {
        private String key;
        private String operator;
        private String value;

        public String getKey() {
            return key;
        }

        public String getOperator() {
            return operator;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * allInstance and instances are independent fields. When allInstance is true the instances
     * list may still be populated or null, because nothing in this class ties the flag to the
     * list.
     */
    public static class Entry {
        private boolean allInstance;
        private List<Instance> instances;
        /**
         * A List despite the singular name; each element is one operation string.
         */
        private List<String> operation;
        private String resourceInstanceType;

        public List<Instance> getInstances() {
            return instances;
        }

        public List<String> getOperation() {
            return operation;
        }

        public String getResourceInstanceType() {
            return resourceInstanceType;
        }

        public boolean isAllInstance() {
            return allInstance;
        }

        public void setAllInstance(boolean allInstance) {
            this.allInstance = allInstance;
        }

        public void setInstances(List<Instance> instances) {
            this.instances = instances;
        }

        public void setOperation(List<String> operation) {
            this.operation = operation;
        }

        public void setResourceInstanceType(String resourceInstanceType) {
            this.resourceInstanceType = resourceInstanceType;
        }

        /**
         * Instance reference with three identifier fields: id, instanceId, and the JSON key _id
         * mapped to anotherId.
         */
        public static class Instance {
            private String id;
            /**
             * Maps the JSON key _id here so it stays apart from the plain id key; without the
             * annotation Gson would read a key named anotherId.
             */
            @SerializedName("_id")
            private String anotherId;
            private String instanceId;
            private String name;
            private String region;
            /**
             * resourceType and type are separate fields with no shared logic; each stays null if
             * its key is absent.
             */
            private String resourceType;
            private String type;

            public String getAnotherId() {
                return anotherId;
            }

            public String getId() {
                return id;
            }

            public String getInstanceId() {
                return instanceId;
            }

            public String getName() {
                return name;
            }

            public String getRegion() {
                return region;
            }

            public String getResourceType() {
                return resourceType;
            }

            public String getType() {
                return type;
            }

            public void setAnotherId(String anotherId) {
                this.anotherId = anotherId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInstanceId(String instanceId) {
                this.instanceId = instanceId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public void setResourceType(String resourceType) {
                this.resourceType = resourceType;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
