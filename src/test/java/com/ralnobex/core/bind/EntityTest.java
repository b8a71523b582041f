package com.ralnobex.core.bind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.ralnobex.meishe.action.caption.CaptionEntity;
import com.ralnobex.meishe.activity.crop.CropData;

import org.junit.Test;

public class EntityTest {

    /** Only keys naming a declared field are read; an explicit null is written unless the field is @NotNull; absent keys keep the initial value. */
    @Test
    public void parseFillsNamedFieldsAndHonoursNotNull() {
        CaptionEntity e = Entity.parse(JSON.parseObject(
                "{\"coverUrl\":\"c.png\",\"id\":7,\"packageFileName\":null,\"licenseFileUrl\":null,\"other\":1}"), CaptionEntity.class);
        assertEquals("c.png", e.coverUrl);
        assertEquals(7, e.id);
        assertEquals("", e.packageFileName);
        assertNull(e.licenseFileUrl);
        assertEquals("下载", e.hint);
    }

    /** Decimals are narrowed for float fields and ignored by other fields; regionData becomes a float array. */
    @Test
    public void parseNarrowsDecimalsAndReadsRegionData() {
        CropData crop = Entity.parse(JSON.parseObject(
                "{\"regionData\":[-0.5,0.5,1],\"scale\":1.25,\"tranX\":3,\"degree\":90.5}"), CropData.class);
        assertArrayEquals(new float[]{-0.5f, 0.5f, 1f}, crop.regionData, 0f);
        assertEquals(1.25f, crop.scale, 0f);
        assertEquals(3f, crop.tranX, 0f);
        assertEquals(0, crop.degree);
    }
}
