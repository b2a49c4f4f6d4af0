/*
 * Models three named groups of selectable tabs, XUANJIAO, YONGPIN and HUOBAN, matching the JSON
 * shape in the class comment. Each group is a list of its own entity type, holding a label, a
 * normal image name, a selected image name and a public tag. The three entity classes have
 * identical fields and methods but are distinct types, so a list of one cannot be passed to
 * another group's setter. All three lists stay null until set.
 */
package com.evdalin.ecuntao.bean2;

import java.util.List;

/**
 * {"XUANJIAO":[{"name":"选购中","norurl":"image_xuanjiao01","selurl":"image_xuanjiao01_on","tag":0},
 * {"name":"结束选购","norurl":"image_xuanjiao02","selurl":"image_xuanjiao02_on","tag":0},
 * {"name":"已开团","norurl":"image_xuanjiao03","selurl":"image_xuanjiao03_on","tag":0},
 * {"name":"全部要约","norurl":"image_xuanjiao04","selurl":"image_xuanjiao04_on","tag":0}],
 * "YONGPIN":[{"name":"有用产品","norurl":"image_yp01","selurl":"image_yp01_on","tag":0},
 * {"name":"无用产品","norurl":"image_yp02","selurl":"image_yp02_on","tag":0},
 * {"name":"全部反馈","norurl":"image_yp03","selurl":"image_yp03_on","tag":0}],
 * "HUOBAN":[{"name":"众筹产品","norurl":"image_hb01","selurl":"image_hb01_on","tag":0},
 * {"name":"方案包","norurl":"image_hb02","selurl":"image_hb02_on","tag":0},
 * {"name":"商品","norurl":"image_hb03","selurl":"image_hb03_on","tag":0}]}
 */

public class BeanSelector {
    /**
     * name : 选购中
     * norurl : image_xuanjiao01
     * selurl : image_xuanjiao01_on
     * tag : 0
     */
    private List<XUANJIAOEntity> XUANJIAO;
    /**
     * name : 有用产品
     * norurl : image_yp01
     * selurl : image_yp01_on
     * tag : 0
     */
    private List<YONGPINEntity> YONGPIN;
    /**
     * name : 众筹产品
     * norurl : image_hb01
     * selurl : image_hb01_on
     * tag : 0
     */
    private List<HUOBANEntity> HUOBAN;

    public void setXUANJIAO(List<XUANJIAOEntity> XUANJIAO) {
        this.XUANJIAO = XUANJIAO;
    }

    public void setYONGPIN(List<YONGPINEntity> YONGPIN) {
        this.YONGPIN = YONGPIN;
    }

    public void setHUOBAN(List<HUOBANEntity> HUOBAN) {
        this.HUOBAN = HUOBAN;
    }

    /**
     * Getters return the stored list itself. Edits to it, such as changing an entry's tag, are
     * therefore seen by every holder of this selector.
     */
    public List<XUANJIAOEntity> getXUANJIAO() {
        return XUANJIAO;
    }

    public List<YONGPINEntity> getYONGPIN() {
        return YONGPIN;
    }

    public List<HUOBANEntity> getHUOBAN() {
        return HUOBAN;
    }

    public static class XUANJIAOEntity {
        private String name;
        /**
         * In the sample data, norurl and selurl hold image names rather than URLs; the selected
         * name is the normal one with _on appended, as in image_xuanjiao01 and
         * image_xuanjiao01_on.
         */
        private String norurl;
        private String selurl;
        /**
         * tag is public and is 0 in every sample. Neither the constructor nor any setter covers
         * it, so callers change it directly.
         */
        public int tag=0;

        /**
         * The only constructor takes all three strings, so every entity starts with its label and
         * both image names, e.g. new XUANJIAOEntity("选购中", "image_xuanjiao01",
         * "image_xuanjiao01_on").
         */
        public XUANJIAOEntity(String name, String norurl, String selurl) {
            this.name = name;
            this.norurl = norurl;
            this.selurl = selurl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNorurl(String norurl) {
            this.norurl = norurl;
        }

        public void setSelurl(String selurl) {
            this.selurl = selurl;
        }

        public String getName() {
            return name;
        }

        public String getNorurl() {
            return norurl;
        }

        public String getSelurl() {
            return selurl;
        }

    }

    /**
     * Same fields and methods as XUANJIAOEntity, used for the YONGPIN group; a change to one
     * entity class does not carry over to the others.
     */
    public static class YONGPINEntity {
        private String name;
        private String norurl;
        private String selurl;
        public int tag=0;

        public YONGPINEntity(String name, String norurl, String selurl) {
            this.name = name;
            this.norurl = norurl;
            this.selurl = selurl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNorurl(String norurl) {
            this.norurl = norurl;
        }

        public void setSelurl(String selurl) {
            this.selurl = selurl;
        }

        public String getName() {
            return name;
        }

        public String getNorurl() {
            return norurl;
        }

        public String getSelurl() {
            return selurl;
        }

    }

    /**
     * Same layout again for the HUOBAN group, whose sample labels are 众筹产品, 方案包 and 商品.
     */
    public static class HUOBANEntity {
        private String name;
        private String norurl;
        private String selurl;
        public int tag=0;

        public HUOBANEntity(String name, String norurl, String selurl) {
            this.name = name;
            this.norurl = norurl;
            this.selurl = selurl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNorurl(String norurl) {
            this.norurl = norurl;
        }

        public void setSelurl(String selurl) {
            this.selurl = selurl;
        }

        public String getName() {
            return name;
        }

        public String getNorurl() {
            return norurl;
        }

        public String getSelurl() {
            return selurl;
        }

    }
}
