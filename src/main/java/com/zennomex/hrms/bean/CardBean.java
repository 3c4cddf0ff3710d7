/*
 * Holds a business card recognition result. Each card field is a list of entries, and each entry
 * wraps its value in an item. The text fields hold their string directly, while phones,
 * organizations and addresses each nest a small Item class with named parts.
 */
package com.zennomex.hrms.bean;

import java.util.List;

/**
 * A recognised business card as the recognition service gives it: each field a list of
 * entries, each entry with its item.
 */
public class CardBean {
    private List<TextBean> formatted_name;
    private List<TelephoneBean> telephone;
    private List<TextBean> email;
    private List<OrganizationBean> organization;
    private List<TextBean> title;
    private List<AddressBean> address;
    private List<TextBean> comment;

    public static class TextBean {
        private String item;

        public String getItem() {
            return item;
        }
    }

    public static class TelephoneBean {
        private Item item;

        public Item getItem() {
            return item;
        }

        public static class Item {
            private String number;

            public String getNumber() {
                return number;
            }
        }
    }

    public static class OrganizationBean {
        private Item item;

        public Item getItem() {
            return item;
        }

        /**
         * Keeps name and unit as separate strings; joining them is left to the caller.
         */
        public static class Item {
            private String name;
            private String unit;

            public String getName() {
                return name;
            }

            public String getUnit() {
                return unit;
            }
        }
    }

    public static class AddressBean {
        private Item item;

        public Item getItem() {
            return item;
        }

        /**
         * An address comes split into postal code, locality and street; any of the three that was
         * never filled is null.
         */
        public static class Item {
            private String postal_code;
            private String locality;
            private String street;

            public String getPostal_code() {
                return postal_code;
            }

            public String getLocality() {
                return locality;
            }

            public String getStreet() {
                return street;
            }
        }
    }

    /**
     * The getters return the lists as they are held. A field never filled stays null, so reading
     * the first phone with getTelephone().get(0).getItem().getNumber() needs a null check and a
     * size check at each step.
     */
    public List<TextBean> getFormatted_name() {
        return formatted_name;
    }

    public List<TelephoneBean> getTelephone() {
        return telephone;
    }

    public List<TextBean> getEmail() {
        return email;
    }

    public List<OrganizationBean> getOrganization() {
        return organization;
    }

    public List<TextBean> getTitle() {
        return title;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    public List<TextBean> getComment() {
        return comment;
    }
}
