package com.models.vod.datas;

/**
 * A CR-VOD filter name as the server spells it (srcName) and as it is shown outside a Chinese
 * locale (enName).
 */
public class SrcName2Oth {
    private Long id;
    private String srcName;
    private String enName;

    public SrcName2Oth() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
