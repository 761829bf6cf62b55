/*
 * Turns a server result into a rendered Bitmap. SvgResult.objectFromData parses the result, and
 * generateSVGXml builds an SVG document from the annotated entity classes, which XStream writes
 * out as XML. AndroidSVG then parses that XML and draws it onto a white bitmap, using Glide to
 * fetch each referenced image. The XML holds, in drawing order, the background, the mask
 * definition, the masked user images, the texts and an optional decoration. A missing background,
 * mask or layer list makes the XML empty.
 */
package com.galvobex.android.svgdemo.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.Glide
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGAndroidRenderer
import com.caverock.androidsvg.SVGParseException
import com.thoughtworks.xstream.XStream
import com.galvobex.android.svgdemo.entity.GEntity
import com.galvobex.android.svgdemo.entity.ImageEntity
import com.galvobex.android.svgdemo.entity.MaskEntity
import com.galvobex.android.svgdemo.entity.SVGEntity
import com.galvobex.android.svgdemo.entity.SVGEntity1
import com.galvobex.android.svgdemo.entity.SvgResult
import com.galvobex.android.svgdemo.entity.TextEntity

class SvgHtmlHelper {

    companion object {

        /**
         * Every image url from the server is appended to this prefix. It can be read from anywhere
         * but can only be assigned inside this class.
         */
        var URL_PREFIX = "https://img.example/imgsrv/"
            private set

        /**
         * viewWidth and viewHeight become the width and height of the outer svg. Those values
         * decide the document size, and so the size of the returned bitmap.
         */
        fun getSvgBitmap(context:Context,serverResult:String?,viewWidth:Int,viewHeight:Int):Bitmap?{
            val entity = SvgResult.objectFromData(serverResult)
            //生成svg的xml字符串
            val svgXml = generateSVGXml(entity,viewWidth,viewHeight)
            return loadBitmap(context, svgXml)
        }

        private fun loadBitmap(context: Context, xml:String):Bitmap?{
            var svg:SVG? = null
            try {
                svg = SVG.getFromString(xml)
                // AndroidSVG calls this loader for each image it meets while rendering. Glide's
                // submit().get() blocks the calling thread until the image is decoded at the
                // requested size. If the download fails, the blank transparent bitmap made first
                // is returned instead.
                svg.bitmapLoader = object :SVGAndroidRenderer.BitmapLoader{
                    override fun url(url: String?,width:Int,height:Int): Bitmap {
                        var mBitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888)
                        try {
                            mBitmap = Glide.with(context)
                                .asBitmap()
                                .load(url)
                                .submit(width, height)
                                .get() as Bitmap
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        return mBitmap

                    }

                }
            } catch (e: SVGParseException) {
                e.printStackTrace()
            }
            // This stays null when parsing throws SVGParseException, because svg is then still
            // null.
            var mBitMap:Bitmap? = null

             // AndroidSVG reports -1 for the width when the document has none it can resolve. The
             // size is rounded up, so a width of 750.4 gives a 751-pixel bitmap.
             if (svg != null && svg.documentWidth != -1f) {
                mBitMap = Bitmap.createBitmap(Math.ceil(svg.documentWidth.toDouble()).toInt(),
                    Math.ceil(svg.documentHeight.toDouble()).toInt(),
                    Bitmap.Config.ARGB_8888)
                val bmcanvas = Canvas(mBitMap)
                // Filling with white first makes transparent areas of the SVG come out white
                // rather than transparent.
                bmcanvas.drawRGB(255, 255, 255)
                // Render our document onto our canvas
                svg.renderToCanvas(bmcanvas)
                val p = Paint()
                p.color = Color.BLACK
                p.textSize = 30f
                p.isAntiAlias = true
            }
            return mBitMap
        }

        /**
         * Matching uses only the id prefix and takes the first hit in list order. For example, an
         * entry with id "bg1" is the background, and any id starting with "p" counts as the mask.
         */
        public fun getBgImage(svgResult:SvgResult):SvgResult.SvgModelImgVoEntity?{
            return svgResult.svgModelImgVo.firstOrNull { it.id.startsWith("bg")}
        }

        public fun getMaskImage(svgResult:SvgResult):SvgResult.SvgModelImgVoEntity?{
            return svgResult.svgModelImgVo.firstOrNull { it.id.startsWith("p")}
        }

        public fun getDecorateImage(svgResult:SvgResult):SvgResult.SvgModelImgVoEntity?{
            return svgResult.svgModelImgVo.firstOrNull { it.id.startsWith("d")}
        }

        public fun getLayerImage(svgResult:SvgResult):List<SvgResult.SvgImgVoEntity>?{
            return svgResult.svgImgVo
        }

        public fun getSvgTextVo(svgResult:SvgResult):List<SvgResult.SvgTextVoEntity>{
            return svgResult.svgTextVo
        }

        /**
         * SVG draws children in document order, so adding to svg1.g in this sequence puts the
         * decoration on top and the background at the bottom. Without a background, mask or layer
         * list, the result is an empty string.
         */
        private fun generateSVGXml(svgResult:SvgResult,viewWidth:Int,viewHeight:Int):String{
            var xStream = initXStream()
            val rootEntity = SVGEntity()

            //背景图处理
            val bg = getBgImage(svgResult)
            val svg1: SVGEntity1
            if(bg != null) {
                rootEntity.setWidth(viewWidth.toString())
                rootEntity.setHeight(viewHeight.toString())
                svg1 = addViewBox(bg,viewWidth,viewHeight)
                val bgImage = addBackGround(bg)
                svg1.g.add(bgImage)
            }else{
                return ""
            }
            //遮罩图处理
            val maskImage = getMaskImage(svgResult)
            if(maskImage != null){
                val mask = addMask(maskImage)
                svg1.g.add(mask)
            }else{
                return ""
            }
            //用户图片处理
            val layerImage = getLayerImage(svgResult)
            if(layerImage != null){
                val userImageG = (addUserImage(layerImage))
                svg1.g.add(userImageG)
            }else{
                return ""
            }
            //文字处理
            val textGEntity = addText(getSvgTextVo(svgResult))
            svg1.g.add(textGEntity)
            //装饰图处理
            val decorateEntity = getDecorateImage(svgResult)
            if (decorateEntity != null) {
                val decorateImage = addDecorateImage(decorateEntity)
                svg1.g.add(decorateImage)
            }

            rootEntity.svg = svg1
            return xStream.toXML(rootEntity)
        }

        private fun initXStream(): XStream{
            val xStream = XStream()
            xStream.processAnnotations(GEntity::class.java)
            xStream.processAnnotations(ImageEntity::class.java)
            xStream.processAnnotations(MaskEntity::class.java)
            xStream.processAnnotations(SVGEntity::class.java)
            xStream.processAnnotations(SVGEntity1::class.java)
            xStream.processAnnotations(TextEntity::class.java)
            // With absolute XPath references, an object that appears more than once is written as
            // a reference to its first XPath location instead of being written out again.
            xStream.setMode(XStream.XPATH_ABSOLUTE_REFERENCES)
            return xStream
        }

        private fun addDecorateImage(entity:SvgResult.SvgModelImgVoEntity?): ImageEntity {
            val bg = ImageEntity()
            // The decoration is added only when a decoration entry exists.
            bg.setUrl(URL_PREFIX+entity?.url)
            bg.setWidth(entity?.width.toString())
            bg.setHeight(entity?.height.toString())
            bg.setTransform(entity?.matrix)
            return bg
        }

        /**
         * The viewBox uses the background's own size, while width and height use the view size, so
         * the content is scaled. For example, a 750×1000 background in a 375×500 view is drawn at
         * scale 0.5.
         */
        private fun addViewBox(bg:SvgResult.SvgModelImgVoEntity,viewWidth:Int,viewHeight: Int): SVGEntity1 {
            //定义viewBox
            val svg1 = SVGEntity1()
            svg1.setViewBox("0 0 ${bg?.width} ${bg?.height}")
            svg1.setWidth(viewWidth.toString())
            svg1.setHeight(viewHeight.toString())
            svg1.setX("0")
            svg1.setY("0")
            return svg1
        }

        private fun addBackGround(bgImage: SvgResult.SvgModelImgVoEntity): ImageEntity {
            val bg = ImageEntity()
            bg.setUrl(URL_PREFIX + bgImage?.url)
            bg.setWidth(bgImage?.width.toString())
            bg.setHeight(bgImage?.height.toString())
            return bg
        }

        /**
         * Each text entry becomes one TextEntity in list order, with its matrix as the transform
         * and its content as the tspan. An empty list makes the range 0..-1, which yields an empty
         * group.
         */
        private fun addText(texts:List<SvgResult.SvgTextVoEntity>): GEntity{
            val gText = GEntity()
            val count = texts.size
            for(i in 0..(count - 1)){
                val svgTextVoEntity = texts[i]
                val text = TextEntity()
                text.setFontSize(svgTextVoEntity.fontSize)
                text.setFill(svgTextVoEntity.textColor)
                text.setFontWeight(svgTextVoEntity.fontWeight)
                text.setTransform(svgTextVoEntity.matrix)
                text.setTspan(svgTextVoEntity.textContent)
                gText.g.add(text)
            }
            return gText

        }

        private fun addUserImage(layerImages:List<SvgResult.SvgImgVoEntity>): GEntity{
            //用户图绘制
            val gUserImage = GEntity()
            // The mask attribute points to "svg_frame_mask", the id that addMask sets. If these
            // two strings stop matching, the user images are drawn without the mask.
            gUserImage.setId("frame_face")
            gUserImage.setMaskAttr("url(#svg_frame_mask)")
            val count = layerImages.size
            // Each layer becomes an image scaled and placed by its own matrix, in list order, so
            // later layers cover earlier ones.
            for(i in 0..(count - 1)){
                val svgImgVoEntity = layerImages[i]
                val userImage = ImageEntity()
                userImage.setUrl(URL_PREFIX + svgImgVoEntity?.url)
                userImage.setWidth(svgImgVoEntity?.width.toString())
                userImage.setHeight(svgImgVoEntity?.height.toString())
                userImage.setTransform(svgImgVoEntity?.matrix)
                gUserImage.g.add(userImage)
            }
            return gUserImage
        }

        private fun addMask(maskImage: SvgResult.SvgModelImgVoEntity): MaskEntity{
            //遮罩图定义
            val mask = MaskEntity()
            // The user-image group in addUserImage refers to this id through url(#svg_frame_mask).
            mask.setId("svg_frame_mask")
            val imageMask = ImageEntity()
            imageMask.setUrl(URL_PREFIX + maskImage?.url)
            imageMask.setWidth(maskImage?.width.toString())
            imageMask.setHeight(maskImage?.height.toString())
            imageMask.setTransform(maskImage?.matrix)
            mask.setImage(imageMask)
            return mask
        }



    }


}
