package com.gardedex.service;

/** 
 定义跳转实体，和分类实体中包含实例的类型
*/

public enum ElementType2
{

	/** 不定 */
    None,
    /** 问题 */
    Question, 
    /** 局部 */
    Local, 
    /** 小数 */
    Float, 
    /** 整数 */
    Integer, 
    /** ID */
    Id, 
    /** 未知答案 */
    Otherwise, 
    /** 字符串 */
    String, 
    /** 是非 */ 
    Bool, 
    /** 日期 */
    Date, 
    /** 时间 */
    Time, 
    /** 参数*/
    Parameter, 
    /** 分类*/
    Category, 
    /** 章节*/
    Section, 
    /** 表格*/
    Table,
    /** 注意*/
    Attention,
    /** 问题的未知答案 */
    QuestionOtherwise,
    /** 问题状态**/
    QuestionAnserStatus,
    /** 问题答案来源**/
    QuestionAnswerSource,
    /** 解释**/
    Explain,
    /** 关系路径**/
    RelationPath,
    /** 属性扩展表达式**/
    Complex,
    /** 属性**/
    Prop,
    /** 属性表达式**/
    PropMethod,
    /** 函数**/
    Mehtod,
    /** 局部属性 **/
    LocalProp,
    /** 选项 **/
    Option,
    /** 跳转 **/
    Jump;
          
}
