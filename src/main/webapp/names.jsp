<%@page contentType="text/html; charset=UTF-8"%>
<%@taglib uri="http://www.lorlevik.com/lorvitec/taglib/core" prefix="ie"%>
<%-- runs the task display/names on the request's values first and second --%>
<ie:resetService varName="ie"/>
<ie:task uri="/display/names.xml">
  <ie:param name="first" data="${param.first}"/>
  <ie:param name="second" data="${param.second}"/>
</ie:task>
<html><body>
<ul>
<ie:forEach groupIn="names" groupOut="name"><li><ie:getValue groupIn="name" name="ROW"/>: <ie:getValue groupIn="name" name="NAME"/></li>
</ie:forEach></ul>
<ie:webject name="Display-Table" type="DSP">
  <ie:param name="GROUP_IN" data="names"/>
</ie:webject>
<ie:unit>
  <ie:webject name="Sort-Group" type="GRP">
    <ie:param name="GROUP_IN" data="nosuchgroup"/>
    <ie:param name="SORTBY" data="NAME"/>
    <ie:param name="GROUP_OUT" data="sorted"/>
  </ie:webject>
  <ie:success><p>sorted</p></ie:success>
  <ie:failure><p>No group nosuchgroup to sort.</p></ie:failure>
</ie:unit>
</body></html>
