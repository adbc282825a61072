select Id, "Name", count(*) as Cnt
from Orders o
where o.Status = 'new'
group by Id, "Name";
