package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 上传图片的返回：code 为 "0" 表示成功，message 为图片保存后的路径
 */
public class SetTypeNullDataNewEntity extends NullSuccessEntity {
}
