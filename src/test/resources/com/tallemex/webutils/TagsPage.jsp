<%@ taglib uri="urn:com.tallemex:jtl" prefix="j" %><%@ taglib uri="urn:com.tallemex:templates" prefix="t" %>
<% com.tallemex.webutils.TagsPage controller = (com.tallemex.webutils.TagsPage) request.getAttribute(com.tallemex.webutils.JimboxServlet.JSP_CONTROLLER_ATTRIBUTE); %>
<%= controller.getTitle() %>
<j:push variable="names" value='request.getParameter("names").split(",")'>
<j:foreach collection="names" element="name">[<j:print value="name.toUpperCase()"/>]</j:foreach>
<j:push variable="names" value='new String[] {"cy", null}'><j:foreach collection="names" element="name">(<j:print value="name"/>)</j:foreach></j:push>
<j:if value="names.length == 2">two</j:if><j:if value="names.length > 2">many</j:if>
</j:push>
<t:home/>
<t:inputtext name="q" value='a"b' onblur="check()"/>
<t:dropdown name="color" value="red"><option>red</option><option>blue</option><option>it's</option></t:dropdown>
